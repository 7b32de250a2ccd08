/*
 * Callback that MainFragment.navigateByAction creates for each accepted tool tap, with the tapped
 * tool id and the fragment lifecycle, and hands to the permission request flow. runWhenResumed
 * stores the tool id in the editor view model, sets the media type and loading flag on the media
 * view model, and then navigates inside the fragment container with the same grow-and-fade
 * animations that MainFragment uses. A failed navigation is caught, logged and reported with a
 * debug toast and a user toast instead of crashing. onComplete reloads the media data and resets
 * the editor state before the base class finishes.
 */
package com.fenvaro.audiotool.ui.main;

import ads.AdHelper;

import app.media.cache.MediaConfig;
import app.media3.Logger;

import util.NavigationUtils;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import com.fenvaro.audiotool.R;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;

import nav.NavActions;

import com.fenvaro.videotoolui.LifecycleAwareCallback;

import kotlin.jvm.internal.Intrinsics;

public final class ActionNavigationCallback extends LifecycleAwareCallback {
    /**
     * Fragment whose view models are updated and whose nav host container is searched. The
     * callback holds a strong reference to it.
     */
    public final MainFragment mainFragment;

    /**
     * Tool id chosen in MainFragment.onClick, for example 12545 for the video cutter entry.
     */
    public final int actionId;

    public ActionNavigationCallback(MainFragment mainFragment, int actionId, Lifecycle lifecycle) {
        super(lifecycle);
        this.mainFragment = mainFragment;
        this.actionId = actionId;
    }

    @Override
    public void runWhenResumed() {
        // The tool id and the -1 selected index are written before the switch, so they stay set
        // even when the navigation below fails.
        MainFragment.mainViewModelFrom(this.mainFragment).setToolType(actionId);
        MainFragment.mainViewModelFrom(this.mainFragment).setSelectedIndex(-1);

        // The chosen tool decides the media type, the loading flag and the destination.
        NavDirections directions;
        // 125xx ids and 12804 (video to audio) take media type 0, the other 128xx ids take 1. Any
        // other id falls to default: media type 1, loading true, editor home.
        switch (actionId) {
            // Across the cases, the loading flag is false exactly when the target is the video
            // editor (12545, 12551 to 12553) or the audio tools screen (12801). Every other id,
            // the default included, sets it to true.
            case 12544:
                MainFragment.storeViewModelFrom(this.mainFragment).setMediaType(MediaConfig.MEDIA_TYPE_VIDEO);
                MainFragment.storeViewModelFrom(this.mainFragment).getLoadingLiveData().setValue(Boolean.TRUE);
                directions = NavActions.actionToEditorHome();
                break;
            case 12545:
                MainFragment.storeViewModelFrom(this.mainFragment).setMediaType(MediaConfig.MEDIA_TYPE_VIDEO);
                MainFragment.storeViewModelFrom(this.mainFragment).getLoadingLiveData().setValue(Boolean.FALSE);
                directions = NavActions.actionToVideoEditor();
                break;
            case 12548:
            case 12549: {
                MainFragment.storeViewModelFrom(this.mainFragment).setMediaType(MediaConfig.MEDIA_TYPE_VIDEO);
                MainFragment.storeViewModelFrom(this.mainFragment).getLoadingLiveData().setValue(Boolean.TRUE);
                directions = NavActions.actionToEditorHome();
                break;
            }
            case 12551:
            case 12552:
            case 12553:
                MainFragment.storeViewModelFrom(this.mainFragment).setMediaType(MediaConfig.MEDIA_TYPE_VIDEO);
                MainFragment.storeViewModelFrom(this.mainFragment).getLoadingLiveData().setValue(Boolean.FALSE);
                directions = NavActions.actionToVideoEditor();
                break;
            case 12800:
                MainFragment.storeViewModelFrom(this.mainFragment).setMediaType(MediaConfig.MEDIA_TYPE_AUDIO);
                MainFragment.storeViewModelFrom(this.mainFragment).getLoadingLiveData().setValue(Boolean.TRUE);
                directions = NavActions.actionToEditorHome();
                break;
            case 12801:
                MainFragment.storeViewModelFrom(this.mainFragment).setMediaType(MediaConfig.MEDIA_TYPE_AUDIO);
                MainFragment.storeViewModelFrom(this.mainFragment).getLoadingLiveData().setValue(Boolean.FALSE);
                directions = NavActions.actionToAudioTools();
                break;
            case 12802:
            case 12803:
                MainFragment.storeViewModelFrom(this.mainFragment).setMediaType(MediaConfig.MEDIA_TYPE_AUDIO);
                MainFragment.storeViewModelFrom(this.mainFragment).getLoadingLiveData().setValue(Boolean.TRUE);
                directions = NavActions.actionToVideoTools();
                break;
            case 12804:
                MainFragment.storeViewModelFrom(this.mainFragment).setMediaType(MediaConfig.MEDIA_TYPE_VIDEO);
                MainFragment.storeViewModelFrom(this.mainFragment).getLoadingLiveData().setValue(Boolean.TRUE);
                directions = NavActions.actionToEditorHome();
                break;
            default:
                MainFragment.storeViewModelFrom(this.mainFragment).setMediaType(MediaConfig.MEDIA_TYPE_AUDIO);
                MainFragment.storeViewModelFrom(this.mainFragment).getLoadingLiveData().setValue(Boolean.TRUE);
                directions = NavActions.actionToEditorHome();
        }

        // checkNotNull throws a NullPointerException if a NavActions factory returned null, before
        // any navigation is tried.
        Intrinsics.checkNotNull(directions);

        // NavController.navigate throws IllegalArgumentException when the current destination has
        // no matching action or destination. Only that exception is caught here.
        try {
            // A null controller skips navigation without any toast.
            NavController controller = NavigationUtils.findNavController(this.mainFragment, R.id.fragment_container);
            if (controller != null) {
                controller.navigate(directions, (new NavOptions.Builder()).setEnterAnim(R.anim.abc_grow_fade_in_from_bottom).setExitAnim(R.anim.abc_fade_out).setPopEnterAnim(R.anim.abc_fade_in).setPopExitAnim(R.anim.abc_shrink_fade_out_from_bottom).build());
            }
        } catch (IllegalArgumentException e) {
            Logger.e("MainFragment", "navigate IllegalArgumentException happen");
            Context context = this.mainFragment.getContext();
            if (context != null) {
                // The action entry is read from the directions' argument bundle as a string. If it
                // is absent, string concatenation turns it into the text null.
                AdHelper.showDebugToast(context, "id " + directions.getActionId() + " action " + directions.getArguments().getString("action"));
            }

            // The localized error toast follows the debug toast for every caught navigation
            // failure.
            Toast.makeText(this.mainFragment.getContext(), R.string.nav_error_toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
        // Both view model resets happen before super.onComplete runs.
        MainFragment.storeViewModelFrom(this.mainFragment).reload();
        MainFragment.mainViewModelFrom(this.mainFragment).resetState();
        super.onComplete();
    }
}
