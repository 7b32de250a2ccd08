package app.res;

import com.fenvaro.audiotool.R;

/**
 * Sizes of the preview dialogs.
 */
public final class DimenRes {
    public static final int MUSIC_DIALOG_HEIGHT = R.dimen.music_dialog_height;

    private DimenRes() {
    }
}
