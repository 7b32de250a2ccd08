package app.res;

import app.R;

/**
 * Colours of the picker's search results.
 */
public final class ColorRes {
    public static final int highlight_text = R.color.highlight_text;

    private ColorRes() {
    }
}
