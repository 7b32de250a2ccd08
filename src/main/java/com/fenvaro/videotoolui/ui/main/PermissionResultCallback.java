/*
 * Lifecycle-bound callback that MediaSavedFragment.onBackPressed hands to the permission flow. Its
 * runWhenResumed first clears the view model's selected and pending lists and both clip
 * collections. It then pops the navigation back stack to a destination chosen by the view model's
 * tool type, or runs completeSelection for any tool type not listed. Each pop is wrapped, so a
 * thrown exception becomes a Result failure instead of leaving the callback.
 */
package com.fenvaro.videotoolui.ui.main;

import res.IdRes;

import util.ClipUtils;

import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.fenvaro.videotoolui.LifecycleAwareCallback;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultCallback extends LifecycleAwareCallback {
    public final MediaSavedFragment fragment;

    public PermissionResultCallback(MediaSavedFragment mediaSavedFragment, Lifecycle lifecycle) {
        super(lifecycle);
        this.fragment = mediaSavedFragment;
        Intrinsics.checkNotNull(lifecycle);
    }

    @Override
    public void runWhenResumed() {
        Object result;
        // Clearing happens before the switch, so every branch starts from an empty selection; the
        // default branch clears again inside completeSelection.
        MediaSavedFragment.viewModelOf(this.fragment).getSelectedMediaList().clear();
        ClipUtils.clear(MediaSavedFragment.viewModelOf(this.fragment), MediaSavedFragment.viewModelOf(this.fragment).getMediaListLiveData());
        ClipUtils.clear(MediaSavedFragment.viewModelOf(this.fragment), MediaSavedFragment.viewModelOf(this.fragment).getPendingMediaLiveData());
        MediaSavedFragment.viewModelOf(this.fragment).getPendingMediaList().clear();
        switch (MediaSavedFragment.viewModelOf(this.fragment).getToolType()) {
            // For these tool types the selected index decides: index 0 goes to home or the primary
            // list depending on isStandalone, and any other index goes to the secondary list.
            case 12544:
            case 12548:
            case 12549:
            case 12800:
            case 12804: {
                if (MediaSavedFragment.viewModelOf(this.fragment).getSelectedIndex() == 0) {
                    NavController navController = NavHostFragment.findNavController(this.fragment);
                    MediaSavedFragment mediaSavedFragment = this.fragment;
                    try {
                        Result.Companion companion = Result.Companion;
                        // popBackStack with inclusive false pops until the chosen destination is
                        // on top and keeps it. If that destination is not on the stack, it returns
                        // false and nothing is popped.
                        result = navController.popBackStack(MediaSavedFragment.viewModelOf(mediaSavedFragment).isStandalone() ? IdRes.homeDestination : IdRes.primaryListDestination, false);
                    } catch (Throwable th) {
                        Result.Companion companion = Result.Companion;
                        // A failure from the pop is wrapped in a Result rather than rethrown, so
                        // navigation errors end here.
                        result = ResultKt.createFailure(th);
                    }
                } else {
                    NavController navController = NavHostFragment.findNavController(this.fragment);
                    try {
                        Result.Companion companion = Result.Companion;
                        result = navController.popBackStack(IdRes.secondaryListDestination, false);
                    } catch (Throwable th) {
                        Result.Companion companion = Result.Companion;
                        result = ResultKt.createFailure(th);
                    }
                }
                break;
            }
            // These three tool types return to the home destination whatever the selected index.
            case 12545:
            case 12552:
            case 12553: {
                NavController navController = NavHostFragment.findNavController(this.fragment);
                try {
                    Result.Companion companion = Result.Companion;
                    result = navController.popBackStack(IdRes.homeDestination, false);
                } catch (Throwable th) {
                    Result.Companion companion = Result.Companion;
                    result = ResultKt.createFailure(th);
                }
                break;
            }
            // This tool type returns to the cutter destination.
            case 12551: {
                NavController navController = NavHostFragment.findNavController(this.fragment);
                try {
                    Result.Companion companion = Result.Companion;
                    result = navController.popBackStack(IdRes.cutterDestination, false);
                } catch (Throwable th) {
                    Result.Companion companion = Result.Companion;
                    result = ResultKt.createFailure(th);
                }
                break;
            }
            // This tool type returns to the editor destination.
            case 12801: {
                NavController navController = NavHostFragment.findNavController(this.fragment);
                try {
                    Result.Companion companion = Result.Companion;
                    result = navController.popBackStack(IdRes.editorDestination, false);
                } catch (Throwable th) {
                    Result.Companion companion = Result.Companion;
                    result = ResultKt.createFailure(th);
                }
                break;
            }
            // Both tool types return to the converter destination.
            case 12802:
            case 12803: {
                NavController navController = NavHostFragment.findNavController(this.fragment);
                try {
                    Result.Companion companion = Result.Companion;
                    result = navController.popBackStack(IdRes.converterDestination, false);
                } catch (Throwable th) {
                    Result.Companion companion = Result.Companion;
                    result = ResultKt.createFailure(th);
                }
                break;
            }
            default:
                // Any other tool type skips popping and runs completeSelection, which may finish
                // the activity or hand navigation to a feature module.
                MediaSavedFragment.completeSelectionOf(this.fragment);
                break;
        }
    }
}
