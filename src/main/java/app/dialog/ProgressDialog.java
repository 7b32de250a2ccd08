/*
 * Shows a full-width, content-height progress dialog that the user cannot close: outside touches,
 * cancelling and the back key are all blocked, so only code holding the instance can dismiss it.
 */
package app.dialog;

import app.res.LayoutRes;
import app.res.StyleRes;

import app.media3.Logger;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

public final class ProgressDialog extends AppCompatDialog {
    public static final Companion COMPANION = new Companion();

    public static final class Companion {

        public Companion() {
        }
    }

    public ProgressDialog(Context context) {
        super(context, StyleRes.AppDialog);
    }

    /**
     * Left empty so the back key neither cancels nor dismisses; setCancelable(false) in onCreate
     * also blocks cancelling.
     */
    @Override // android.app.Dialog
    public void onBackPressed() {
    }

    @Override // androidx.appcompat.app.AppCompatDialog, android.app.Dialog
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.d("ProgressDialog", "onCreate");
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(LayoutRes.dialog_progress);
        // With a null window the attributes are left as the theme set them.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }
}
