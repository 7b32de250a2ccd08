/*
 * Shows a confirm dialog from an inflated layout and passes its button taps and its dismissal to
 * an optional Callback. show inflates the content, builds a cancelable AlertDialog whose dismiss
 * listener calls onDismiss, fills in the message, wires both buttons, then shows the dialog and
 * returns it. A button tap runs onConfirm or onCancel and then dismisses, so the dismiss listener
 * fires too and onDismiss follows. Closing by back press or an outside tap reaches only onDismiss.
 */
package app.dialog;

import app.res.IdRes;
import app.res.LayoutRes;
import res.StyleRes;

import app.util.ClickUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class DialogHelper {
    public static final DialogHelper INSTANCE = new DialogHelper();

    public interface Callback {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }

    /**
     * Called by the dialog's dismiss listener; the DialogInterface argument is not used.
     */
    public static final void onDismissCallback(Callback callback, DialogInterface dialogInterface) {
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * A tap that isFastClick reports for the view is dropped completely, so neither the callback
     * nor dismiss runs; any other tap runs onConfirm before dismiss.
     */
    public static final void onPositiveClick(Callback callback, AlertDialog alertDialog, View view) {
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        if (callback != null) {
            callback.onConfirm();
        }
        alertDialog.dismiss();
    }

    public static final void onNegativeClick(Callback callback, AlertDialog alertDialog, View view) {
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        if (callback != null) {
            callback.onCancel();
        }
        alertDialog.dismiss();
    }

    /**
     * dialog is declared final so the click listeners below can capture it before it is shown; any
     * of the three views missing from the layout is simply skipped.
     */
    public final Dialog show(Context context, String message, Callback callback) {
        View contentView = LayoutInflater.from(context).inflate(LayoutRes.dialog_confirm, null);
        final AlertDialog dialog = new AlertDialog.Builder(context, StyleRes.AppAlertDialog).setView(contentView).setCancelable(true).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public final void onDismiss(DialogInterface dialogInterface) {
                DialogHelper.onDismissCallback(callback, dialogInterface);
            }
        }).create();
        TextView messageView = contentView.findViewById(IdRes.message_text);
        if (messageView != null) {
            messageView.setText(message);
        }
        Button okButton = contentView.findViewById(IdRes.ok_button);
        if (okButton != null) {
            okButton.setText(android.R.string.ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    DialogHelper.onPositiveClick(callback, dialog, view);
                }
            });
        }
        Button cancelButton = contentView.findViewById(IdRes.cancel_button);
        if (cancelButton != null) {
            cancelButton.setText(android.R.string.cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    DialogHelper.onNegativeClick(callback, dialog, view);
                }
            });
        }
        dialog.show();
        return dialog;
    }
}
