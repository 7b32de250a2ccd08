/*
 * Callback that MainFragment.requestPermissions passes to the permission flow when the works icon
 * is tapped. runWhenResumed navigates to the arts store screen in the fragment container with the
 * shared animations. It then sets the editor progress to 0, which the badge observer in
 * MainFragment turns into a hidden works badge. onComplete calls reloadIfEmpty on the tool view
 * model before deferring to the base class.
 */
package com.fenvaro.audiotool.ui.main;

import util.NavigationUtils;

import androidx.lifecycle.Lifecycle;
import com.fenvaro.audiotool.R;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;

import nav.NavActions;

import com.fenvaro.videotoolui.LifecycleAwareCallback;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionGrantedCallback extends LifecycleAwareCallback {

    public final MainFragment mainFragment;

    public PermissionGrantedCallback(MainFragment mainFragment, Lifecycle lifecycle) {
        super(lifecycle);
        this.mainFragment = mainFragment;
    }

    @Override
    public void runWhenResumed() {
        NavDirections directions = NavActions.actionToArtsStore();
        Intrinsics.checkNotNullExpressionValue(directions, "actionToArtsStore(...)");
        NavController controller = NavigationUtils.findNavController(this.mainFragment, R.id.fragment_container);
        if (controller != null) {
            controller.navigate(directions, (new NavOptions.Builder()).setEnterAnim(R.anim.abc_grow_fade_in_from_bottom).setExitAnim(R.anim.abc_fade_out).setPopEnterAnim(R.anim.abc_fade_in).setPopExitAnim(R.anim.abc_shrink_fade_out_from_bottom).build());
        }

        // The progress is reset even when no controller was found and navigation was skipped.
        MainFragment.mainViewModelFrom(this.mainFragment).getProgressLiveData().setValue(0);
    }

    @Override
    public void onComplete() {
        MainFragment.toolViewModelFrom(this.mainFragment).reloadIfEmpty();
        super.onComplete();
    }
}
