/*
 * PLAY and PAUSE hold the play and pause icon drawables from R.
 */
package app.res;

import com.fenvaro.audiotool.R;

/**
 * Icons of the preview dialogs.
 */
public final class DrawableRes {
    public static final int PLAY = R.drawable.ic_editor_play;
    public static final int PAUSE = R.drawable.ic_editor_pause;

    private DrawableRes() {
    }
}
