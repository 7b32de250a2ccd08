package app.res;

import com.fenvaro.audiotool.R;

/**
 * Styles of the My works menus and dialogs.
 */
public final class StyleRes {
    public static final int popupMenuTheme = R.style.PopupMenuTheme;
    public static final int DIALOG_THEME = R.style.PreviewDialog;
    public static final int AppDialog = R.style.AppDialog;
    public static final int AppAlertDialog = R.style.AppAlertDialog;

    private StyleRes() {
    }
}
