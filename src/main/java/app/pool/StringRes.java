package app.pool;

import app.R;

/**
 * Strings of the media picker and media list bindings.
 */
public final class StringRes {
    public static final int count_format = R.string.picker_count_format;

    private StringRes() {
    }
}
