/*
 * All four fields hold the same R.bool.light_navigation_bar value under different names, so any of
 * them reads one shared flag.
 */
package app.res;

import com.fenvaro.audiotool.R;

/**
 * Flags of the preview dialogs.
 */
public final class BoolRes {
    public static final int LIGHT_NAVIGATION_BAR = R.bool.light_navigation_bar;
    public static final int lightStatusBar = R.bool.light_navigation_bar;
    public static final int light_status_bar = R.bool.light_navigation_bar;
    public static final int lightSystemBars = R.bool.light_navigation_bar;

    private BoolRes() {
    }
}
