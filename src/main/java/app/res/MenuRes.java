package app.res;

import com.fenvaro.audiotool.R;

/**
 * Menus of the My works rows.
 */
public final class MenuRes {
    public static final int mediaItemMenu = R.menu.media_item_menu;

    private MenuRes() {
    }
}
