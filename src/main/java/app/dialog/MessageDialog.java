package app.dialog;

import app.media.ImageItem;
import app.media.MediaItem;
import app.media.VideoItem;

import app.res.ChoiceArrayRes;
import app.res.IdRes;
import app.res.StyleRes;

import app.util.ClickUtils;

import app.media3.Logger;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Shows the details of one media item, read once in onCreate.
 */
public final class MessageDialog extends AppCompatDialog {
    public static final Companion COMPANION = new Companion();
    public final MediaItem item;

    public static final class Companion {

        public Companion() {
        }
    }

    public MessageDialog(MediaItem mediaItem, Context context) {
        super(context, StyleRes.AppDialog);
        this.item = mediaItem;
    }

    /**
     * A fast repeat tap is ignored instead of closing the dialog.
     */
    public static final void onOkClick(MessageDialog messageDialog, View view) {
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        messageDialog.dismiss();
    }

    @Override // androidx.appcompat.app.AppCompatDialog, android.app.Dialog
    public void onCreate(Bundle bundle) {
        String resolutionText;
        super.onCreate(bundle);
        Logger.log("MsgDialog", "onCreate");
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(ChoiceArrayRes.dialog_message);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The dialog is full width with a height that wraps its content. This is applied after
            // setContentView, on the window's current attributes.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        TextView textView = findViewById(IdRes.info_name);
        if (textView != null) {
            textView.setText(this.item.getDisplayName());
        }
        TextView textView2 = findViewById(IdRes.info_size);
        if (textView2 != null) {
            MediaItem mediaItem = this.item;
            Context context = textView2.getContext();
            textView2.setText(mediaItem.getSizeText(context));
        }
        TextView textView3 = findViewById(IdRes.info_path);
        if (textView3 != null) {
            textView3.setText(this.item.getPath());
        }
        TextView textView4 = findViewById(IdRes.info_date);
        if (textView4 != null) {
            textView4.setText(this.item.getDateText());
        }
        TextView textView5 = findViewById(IdRes.info_duration);
        if (textView5 != null) {
            textView5.setText(this.item.getDurationText());
        }
        // Only videos and images with a known size show a resolution row
        MediaItem mediaItem2 = this.item;
        // Videos are checked before images. An area of 0 or less counts as unknown and leaves
        // resolutionText null.
        if (!(mediaItem2 instanceof VideoItem) || ((VideoItem) mediaItem2).getOriginSize().area <= 0) {
            MediaItem mediaItem3 = this.item;
            resolutionText = (!(mediaItem3 instanceof ImageItem) || ((ImageItem) mediaItem3).getOriginSize().area <= 0) ? null : ((ImageItem) this.item).getOriginSize().toText();
        } else {
            resolutionText = ((VideoItem) this.item).getOriginSize().toText();
        }
        TextView textView6 = findViewById(IdRes.info_resolution);
        if (textView6 != null) {
            if (resolutionText == null) {
                // GONE, so the row takes no space, and the label is hidden along with it.
                textView6.setVisibility(View.GONE);
            } else {
                textView6.setVisibility(View.VISIBLE);
                textView6.setText(resolutionText);
            }
        }
        TextView textView7 = findViewById(IdRes.info_resolution_label);
        if (textView7 != null) {
            textView7.setVisibility(resolutionText != null ? View.VISIBLE : View.GONE);
        }
        TextView textView8 = findViewById(IdRes.info_type);
        if (textView8 != null) {
            textView8.setText(this.item.getMimeType());
        }
        Button button = findViewById(IdRes.ok_button);
        if (button != null) {
            button.setText(android.R.string.ok);
            button.setOnClickListener(view -> MessageDialog.onOkClick(this, view));
        }
    }
}
