package com.fenvaro.audiotool.ui.main;

import util.NavigationUtils;

import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;

import nav.NavActions;

import com.fenvaro.videotoolui.LifecycleAwareCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs after the permission flow. On resume it opens the store screen and passes 0 to the progress
 * LiveData behind the home badge.
 */
public final class PermissionGrantedCallback extends LifecycleAwareCallback {

    public final MainFragment mainFragment;

    public PermissionGrantedCallback(MainFragment mainFragment, Lifecycle lifecycle) {
        this.mainFragment = mainFragment;
        Intrinsics.checkNotNull(lifecycle);
        super(lifecycle);
    }

    @Override
    public void runWhenResumed() {
        NavDirections directions = NavActions.actionToArtsStore();
        Intrinsics.checkNotNullExpressionValue(directions, "actionToArtsStore(...)");
        // No controller means no navigation; the badge value is still passed 0 below.
        NavController controller = NavigationUtils.findNavController(this.mainFragment, 2131362333);
        if (controller != null) {
            controller.navigate(directions, (new NavOptions.Builder()).b(2130771970).c(2130771969).e(2130771968).f(2130771973).build());
        }

        MainFragment.mainViewModelFrom(this.mainFragment).getProgressLiveData().n(0);
    }

    /**
     * The tool list is reloaded only when empty, before the base completion runs.
     */
    @Override
    public void onComplete() {
        MainFragment.toolViewModelFrom(this.mainFragment).reloadIfEmpty();
        super.onComplete();
    }
}
