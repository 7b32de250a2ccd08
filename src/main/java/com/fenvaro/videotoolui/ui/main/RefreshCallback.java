/*
 * Lifecycle-bound callback that MediaSavedFragment's add-media menu item hands to the permission
 * flow. Its runWhenResumed only forwards to the fragment's completeSelection and does no clearing
 * or popping of its own.
 */
package com.fenvaro.videotoolui.ui.main;

import androidx.lifecycle.Lifecycle;

import com.fenvaro.videotoolui.LifecycleAwareCallback;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshCallback extends LifecycleAwareCallback {
    public final MediaSavedFragment fragment;

    public RefreshCallback(MediaSavedFragment mediaSavedFragment, Lifecycle lifecycle) {
        super(lifecycle);
        this.fragment = mediaSavedFragment;
        Intrinsics.checkNotNull(lifecycle);
    }

    @Override
    public void runWhenResumed() {
        MediaSavedFragment.completeSelectionOf(this.fragment);
    }
}
