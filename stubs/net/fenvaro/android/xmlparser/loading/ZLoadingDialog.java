// Stand-in for the ZLoading library's loading dialog (that library, under the maker's package, is not
// served): a plain spinner with a hint below it.
package net.fenvaro.android.xmlparser.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZLoadingDialog {
    private final Context context;
    private String hintText;
    private float hintTextSize = 14;
    private int hintTextColor;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    /**
     * Ignores the type: this stub always shows a plain ProgressBar, while ZLoading uses it to pick
     * the animation.
     */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    /**
     * Ignored here, while ZLoading tints the animation with it.
     */
    public ZLoadingDialog setLoadingColor(int color) {
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hintText = text;
        return this;
    }

    public ZLoadingDialog setHintTextSize(float size) {
        hintTextSize = size;
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        hintTextColor = color;
        return this;
    }

    public Dialog create() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        TextView hint = new TextView(context);
        hint.setText(hintText);
        hint.setTextSize(hintTextSize);
        hint.setTextColor(hintTextColor);
        layout.addView(hint);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        return dialog;
    }
}
