/*
 * Maps names used by picker code to generated R.color values; several names share a value, and
 * some differ from the resource name they hold.
 */
package app.res;

import app.R;

/**
 * Colours of the picker's search results.
 */
public final class ColorRes {
    public static final int highlight_text = R.color.highlight_text;
    public static final int selectedBarNavigationColor = R.color.picker_bar;
    public static final int defaultNavigationColor = R.color.picker_nav_default;
    public static final int overlay = R.color.store_backdrop;
    public static final int selectedText = R.color.name_format_selected;
    public static final int normalText = R.color.name_format_normal;
    public static final int thumbnail_color = R.color.clip_waveform;
    /**
     * status_bar_color and systemBarColor both hold R.color.status_bar_color.
     */
    public static final int status_bar_color = R.color.status_bar_color;
    public static final int systemBarColor = R.color.status_bar_color;

    private ColorRes() {
    }
}
