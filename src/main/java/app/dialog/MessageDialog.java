/*
 * Shows a read-only details panel for one MediaItem. The item is fixed at construction. onCreate
 * sets the layout, makes the window full width, and copies the item's name, size, path, date,
 * duration, resolution and MIME type into their text views, skipping any view the layout lacks.
 * The resolution row appears only when a size is found, and the OK button closes the dialog.
 */
package app.dialog;

import app.media.ImageItem;
import app.media.MediaItem;
import app.media.VideoItem;

import app.res.LayoutRes;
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
     * Repeat taps that isFastClick reports are ignored; any other tap dismisses. Back press and
     * outside touches can also close the dialog, as set in onCreate.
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
        Logger.d("MsgDialog", "onCreate");
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(LayoutRes.dialog_message);
        // getWindow can return null; the window attributes are then left unchanged.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        TextView nameView = findViewById(IdRes.info_name);
        if (nameView != null) {
            nameView.setText(this.item.getDisplayName());
        }
        TextView sizeView = findViewById(IdRes.info_size);
        if (sizeView != null) {
            sizeView.setText(this.item.getSizeText(sizeView.getContext()));
        }
        TextView pathView = findViewById(IdRes.info_path);
        if (pathView != null) {
            pathView.setText(this.item.getPath());
        }
        TextView dateView = findViewById(IdRes.info_date);
        if (dateView != null) {
            dateView.setText(this.item.getDateText());
        }
        TextView durationView = findViewById(IdRes.info_duration);
        if (durationView != null) {
            durationView.setText(this.item.getDurationText());
        }
        // Only videos and images with a known size show a resolution row
        // Videos are checked before images. An area of 0 or less counts as unknown and leaves
        // resolutionText null.
        if (!(this.item instanceof VideoItem) || ((VideoItem) this.item).getOriginSize().area <= 0) {
            // Example: an image whose original size has an area of 0 gives null here and both
            // resolution views are hidden; an image with a positive area shows its toText.
            resolutionText = (!(this.item instanceof ImageItem) || ((ImageItem) this.item).getOriginSize().area <= 0) ? null : ((ImageItem) this.item).getOriginSize().toText();
        } else {
            resolutionText = ((VideoItem) this.item).getOriginSize().toText();
        }
        TextView resolutionView = findViewById(IdRes.info_resolution);
        if (resolutionView != null) {
            if (resolutionText == null) {
                // GONE, so the row takes no space, and the label is hidden along with it.
                resolutionView.setVisibility(View.GONE);
            } else {
                resolutionView.setVisibility(View.VISIBLE);
                resolutionView.setText(resolutionText);
            }
        }
        TextView resolutionLabel = findViewById(IdRes.info_resolution_label);
        if (resolutionLabel != null) {
            // The label is checked on its own, so it still follows resolutionText when the value
            // view is missing from the layout.
            resolutionLabel.setVisibility(resolutionText != null ? View.VISIBLE : View.GONE);
        }
        TextView typeView = findViewById(IdRes.info_type);
        if (typeView != null) {
            typeView.setText(this.item.getMimeType());
        }
        Button okButton = findViewById(IdRes.ok_button);
        if (okButton != null) {
            okButton.setText(android.R.string.ok);
            // The lambda holds this dialog, so onOkClick dismisses the same instance that owns the
            // button.
            okButton.setOnClickListener(view -> MessageDialog.onOkClick(this, view));
        }
    }
}
