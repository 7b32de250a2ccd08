package res;

import com.fenvaro.audiotool.R;

/**
 * Drawable resources the shared screens use.
 */
public final class DrawableRes {
    public static final int C__done = R.drawable.ic_permission;
    public static final int leftIcon = R.drawable.ic_minus;
    public static final int rightIcon = R.drawable.ic_plus;

    private DrawableRes() {
    }
}
