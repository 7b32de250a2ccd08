package res;

import com.fenvaro.audiotool.R;

/**
 * Heights of the editor's bottom dialogs.
 */
public final class DimenRes {
    public static final int dialogHeight = R.dimen.editor_dialog_height;
    public static final int sizeDialogHeight = R.dimen.editor_size_dialog_height;

    private DimenRes() {
    }
}
