package res;

import com.fenvaro.audiotool.R;

/**
 * Styles the shared screens use.
 */
public final class StyleRes {
    public static final int C__dialog = R.style.PermissionDialog;
    public static final int AppAlertDialog = R.style.ConfirmDialog;

    private StyleRes() {
    }
}
