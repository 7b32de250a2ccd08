package app.ui.res;

import com.fenvaro.audiotool.R;

/**
 * Strings of the My works library.
 */
public final class StringRes {
    public static final int ALL_MEDIA = R.string.all_media;

    private StringRes() {
    }
}
