/*
 * Constant aliases for style resource ids used as dialog themes. The names do not match the
 * styles: dialogTheme is the AppDialog style, while AppDialog is ClipDialog.
 */
package res;

import com.fenvaro.audiotool.R;

/**
 * Styles the shared screens use.
 */
public final class StyleRes {
    public static final int C__dialog = R.style.PermissionDialog;
    public static final int AppAlertDialog = R.style.ConfirmDialog;
    public static final int dialogTheme = R.style.AppDialog;
    public static final int VideoDialogTheme = R.style.PreviewDialog;
    /**
     * Resolves to ClipDialog, not to the style named AppDialog.
     */
    public static final int AppDialog = R.style.ClipDialog;
    public static final int ExitDialog = R.style.ExitDialog;
    public static final int CoinsDialog = R.style.CoinsDialog;
    public static final int UpdateDialog = R.style.UpdateDialog;

    private StyleRes() {
    }
}
