/*
 * Runnable that MediaSavedFragment.onViewCreated registers with OneShotPreDrawListener. When it
 * runs before the first draw, it starts the enter transition postponed in onCreateView, so the
 * transition begins with the layout already done.
 */
package com.fenvaro.videotoolui.ui.main;

import android.view.View;

public final class ViewReadyRunnable implements Runnable {
    public final View view;
    public final MediaSavedFragment fragment;

    public ViewReadyRunnable(View view, MediaSavedFragment mediaSavedFragment) {
        this.view = view;
        this.fragment = mediaSavedFragment;
    }

    @Override
    public final void run() {
        this.fragment.startPostponedEnterTransition();
    }
}
