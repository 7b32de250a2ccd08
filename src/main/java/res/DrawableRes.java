/*
 * Constant aliases for drawable resource ids. Several names differ from their resources, such as
 * C__done pointing at ic_permission and ic_save_enabled at ic_confirm, so go by the right-hand id.
 */
package res;

import com.fenvaro.audiotool.R;

/**
 * Drawable resources the shared screens use.
 */
public final class DrawableRes {
    public static final int C__done = R.drawable.ic_permission;
    /**
     * Minus and plus icons for the left and right buttons.
     */
    public static final int leftIcon = R.drawable.ic_minus;
    public static final int rightIcon = R.drawable.ic_plus;
    public static final int dropDownArrow = R.drawable.picker_drop_down;
    public static final int dropUpArrow = R.drawable.picker_drop_up;
    public static final int confirmEnabledBackground = R.drawable.picker_confirm_enabled;
    public static final int confirmDisabledBackground = R.drawable.picker_confirm_disabled;
    public static final int ic_play = R.drawable.ic_editor_play;
    public static final int ic_pause = R.drawable.ic_editor_pause;
    public static final int ic_save_enabled = R.drawable.ic_confirm;
    public static final int ic_save_disabled = R.drawable.clip_save_disabled;

    private DrawableRes() {
    }
}
