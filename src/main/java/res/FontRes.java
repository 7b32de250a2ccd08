package res;

import com.fenvaro.audiotool.R;

/**
 * Fonts the custom views use.
 */
public final class FontRes {
    public static final int timeFont = R.font.time_font;

    private FontRes() {
    }
}
