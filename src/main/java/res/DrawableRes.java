package res;

import com.fenvaro.audiotool.R;

/**
 * Drawable resources the shared screens use.
 */
public final class DrawableRes {
    public static final int C__done = R.drawable.ic_permission;

    private DrawableRes() {
    }
}
