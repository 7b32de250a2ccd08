package app.res;

import com.fenvaro.audiotool.R;

/**
 * Strings of the My works rows and previews.
 */
public final class StringRes {
    public static final int shareTitle = R.string.share_title;
    public static final int deleteConfirmMessage = R.string.delete_confirm_message;
    public static final int PLAYBACK_ERROR = R.string.playback_error;

    private StringRes() {
    }
}
