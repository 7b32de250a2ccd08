// Stand-in for the maker's SDK dialog (not available): a DialogFragment set up by its Builder; it
// shows the given layout (bound by the view binder) or the dialog the create callback makes.
package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

public class CommonDialog extends DialogFragment {
    public interface DialogViewBinder {
        void bindView(CommonDialog dialog, View view);
    }

    public interface DialogCancelCallback {
        void onCancel();
    }

    public interface CreateDialogCallback {
        Dialog createDialog(Context context);
    }

    private Builder builder = new Builder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(builder.cancelable);
        if (builder.style != 0) {
            setStyle(STYLE_NO_TITLE, builder.style);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = builder.createDialogCallback != null
                ? builder.createDialogCallback.createDialog(requireContext())
                : super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (builder.layoutRes == 0) {
            return null;
        }
        View view = inflater.inflate(builder.layoutRes, container, false);
        if (builder.viewBinder != null) {
            builder.viewBinder.bindView(this, view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(builder.width, builder.height);
            window.setGravity(builder.gravity);
            window.setDimAmount(builder.dimAmount);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (builder.cancelCallback != null) {
            builder.cancelCallback.onCancel();
        }
    }

    public static class Builder {
        private int style;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private int gravity = Gravity.CENTER;
        private float dimAmount = 0.5f;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int layoutRes;
        private DialogViewBinder viewBinder;
        private DialogCancelCallback cancelCallback;
        private CreateDialogCallback createDialogCallback;

        public Builder() {
        }

        public Builder(int style) {
            this.style = style;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setViewBinder(DialogViewBinder viewBinder) {
            this.viewBinder = viewBinder;
            return this;
        }

        public Builder setCancelCallback(DialogCancelCallback cancelCallback) {
            this.cancelCallback = cancelCallback;
            return this;
        }

        public Builder setCreateDialogCallback(CreateDialogCallback createDialogCallback) {
            this.createDialogCallback = createDialogCallback;
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
