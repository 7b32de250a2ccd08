package com.fenvaro.videotoolui.ui.main;

import res.IdRes;

import util.ClipUtils;

import androidx.lifecycle.Lifecycle;
import androidx.navigation.d_2;

import com.fenvaro.videotoolui.LifecycleAwareCallback;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the back permission flow. It empties every selection list in the shared view model, then
 * picks a destination from the tool type.
 */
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
        // Lists are cleared before navigating so the destination starts with nothing selected.
        MediaSavedFragment.viewModelOf(this.fragment).getSelectedMediaList().clear();
        ClipUtils.clearItems(MediaSavedFragment.viewModelOf(this.fragment), MediaSavedFragment.viewModelOf(this.fragment).getMediaListLiveData());
        ClipUtils.clearItems(MediaSavedFragment.viewModelOf(this.fragment), MediaSavedFragment.viewModelOf(this.fragment).getSelectionLiveData());
        MediaSavedFragment.viewModelOf(this.fragment).getPendingMediaList().clear();
        switch (MediaSavedFragment.viewModelOf(this.fragment).getToolType()) {
            // For these tool types the selected index decides: index 0 goes to home or the primary
            // list depending on canLoadAds, and any other index goes to the secondary list.
            case 12544:
            case 12548:
            case 12549:
            case 12800:
            case 12804: {
                if (MediaSavedFragment.viewModelOf(this.fragment).getSelectedIndex() == 0) {
                    d_2 navController = androidx.navigation.fragment.a_2.a(this.fragment);
                    MediaSavedFragment mediaSavedFragment = this.fragment;
                    // Any throwable from the navigation call is caught and wrapped as a failure
                    // result.
                    try {
                        Result.Companion companion = Result.Companion;
                        result = Result.b(navController.X(MediaSavedFragment.viewModelOf(mediaSavedFragment).canLoadAds() ? IdRes.homeDestination : IdRes.primaryListDestination, false));
                    } catch (Throwable th) {
                        Result.Companion companion = Result.Companion;
                        result = Result.b(ResultKt.createFailure(th));
                    }
                } else {
                    d_2 navController = androidx.navigation.fragment.a_2.a(this.fragment);
                    try {
                        Result.Companion companion = Result.Companion;
                        result = Result.b(navController.X(IdRes.secondaryListDestination, false));
                    } catch (Throwable th) {
                        Result.Companion companion = Result.Companion;
                        result = Result.b(ResultKt.createFailure(th));
                    }
                }
                Result.a(result);
                break;
            }
            case 12545:
            case 12552:
            case 12553: {
                d_2 navController = androidx.navigation.fragment.a_2.a(this.fragment);
                try {
                    Result.Companion companion = Result.Companion;
                    result = Result.b(navController.X(IdRes.homeDestination, false));
                } catch (Throwable th) {
                    Result.Companion companion = Result.Companion;
                    result = Result.b(ResultKt.createFailure(th));
                }
                Result.a(result);
                break;
            }
            case 12551: {
                d_2 navController = androidx.navigation.fragment.a_2.a(this.fragment);
                try {
                    Result.Companion companion = Result.Companion;
                    result = Result.b(navController.X(IdRes.cutterDestination, false));
                } catch (Throwable th) {
                    Result.Companion companion = Result.Companion;
                    result = Result.b(ResultKt.createFailure(th));
                }
                Result.a(result);
                break;
            }
            case 12801: {
                d_2 navController = androidx.navigation.fragment.a_2.a(this.fragment);
                try {
                    Result.Companion companion = Result.Companion;
                    result = Result.b(navController.X(IdRes.editorDestination, false));
                } catch (Throwable th) {
                    Result.Companion companion = Result.Companion;
                    result = Result.b(ResultKt.createFailure(th));
                }
                Result.a(result);
                break;
            }
            case 12802:
            case 12803: {
                d_2 navController = androidx.navigation.fragment.a_2.a(this.fragment);
                try {
                    Result.Companion companion = Result.Companion;
                    result = Result.b(navController.X(IdRes.converterDestination, false));
                } catch (Throwable th) {
                    Result.Companion companion = Result.Companion;
                    result = Result.b(ResultKt.createFailure(th));
                }
                Result.a(result);
                break;
            }
            // Tool types not listed above finish the selection the same way RefreshCallback does.
            default:
                MediaSavedFragment.completeSelectionOf(this.fragment);
                break;
        }
    }
}
