/*
 * Shows a dialog for picking a fraction from 0 to 2, displayed as 0% to 200%, with a seek bar, two
 * step buttons and cancel and confirm buttons. The float percent holds the value. A step click or
 * a user drag changes it, then brings the seek bar progress, the label and the two end buttons
 * back in line, then reports the value through onPercentChanged. Confirm reports the final value
 * through onConfirm; the cancel button, back press or an outside touch report onCancel. binding is
 * assigned only while onCreate builds the content view, so the click and seek handlers expect
 * onCreate to have run.
 */
package app.dialog;

import res.Dimens;
import res.IdRes;
import res.StyleRes;

import app.ui.binding.ControlPanelBinding;

import app.util.ClickUtils;
import app.util.WindowUtils;

import app.media3.Logger;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatDialog;

public final class PercentDialog extends AppCompatDialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Assigned by createContentView during onCreate; null before then.
     */
    public ControlPanelBinding binding;
    /**
     * May be null; every call site checks it before calling.
     */
    public final PercentDialogListener listener;
    /**
     * Fraction where 1.0 shows as 100%; this is the value passed to the listener.
     */
    public float percent;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public interface PercentDialogListener {
        void onCancel();

        void onConfirm(float percent);

        void onPercentChanged(float percent);
    }

    /**
     * Stores only the starting fraction and listener; no views exist until onCreate.
     */
    public PercentDialog(Context context, float percent, PercentDialogListener listener) {
        super(context, StyleRes.dialogTheme);
        this.percent = percent;
        this.listener = listener;
    }

    private final View createContentView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        ControlPanelBinding controlPanelBinding = ControlPanelBinding.inflate(layoutInflater, null, false);
        controlPanelBinding.setClickListener(this);
        // Progress is the value in percent, 0..200
        controlPanelBinding.seekBar.setMax(200);
        // Fraction to progress: 1.25 becomes 125. SeekBar clamps progress into 0..200, so a
        // starting value such as 2.5 shows 200 while percent keeps 2.5 until a step or drag
        // changes it.
        controlPanelBinding.seekBar.setProgress(Math.round(this.percent * 100));
        controlPanelBinding.seekBar.setOnSeekBarChangeListener(this);
        controlPanelBinding.timeLabel.setText(controlPanelBinding.seekBar.getProgress() + "%");
        // Each end button is disabled at its own end of the range: previousButton at 0, stopButton
        // at 200.
        controlPanelBinding.previousButton.setEnabled(controlPanelBinding.seekBar.getProgress() != 0);
        controlPanelBinding.stopButton.setEnabled(controlPanelBinding.seekBar.getProgress() != 200);
        this.binding = controlPanelBinding;
        View root = controlPanelBinding.getRoot();
        return root;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Quick repeated clicks are dropped before any id is read.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        // A null view gives a null id, which matches no branch, so nothing happens.
        Integer id = v != null ? Integer.valueOf(v.getId()) : null;
        if (id != null && id.intValue() == IdRes.percentCancel) {
            PercentDialogListener percentDialogListener = this.listener;
            if (percentDialogListener != null) {
                percentDialogListener.onCancel();
            }
            // dismiss does not fire the OnCancelListener set in onCreate, so the listener hears
            // onCancel only once on this path.
            dismiss();
            return;
        }
        if (id != null && id.intValue() == IdRes.percentConfirm) {
            PercentDialogListener percentDialogListener = this.listener;
            if (percentDialogListener != null) {
                // Reports the stored fraction as it is, not rounded to the shown percent.
                percentDialogListener.onConfirm(this.percent);
            }
            dismiss();
            return;
        }
        if (id != null && id.intValue() == IdRes.percentDecrease) {
            // Steps down by 0.01 with a floor of 0: 1.0 becomes 0.99, shown as 99%, and 0.005
            // becomes 0.
            this.percent = Math.max(0.0f, this.percent - 0.01f);
            ControlPanelBinding controlPanelBinding = this.binding;
            // Progress set from code reaches onProgressChanged with fromUser false, so no second
            // change is reported.
            controlPanelBinding.seekBar.setProgress(Math.round(this.percent * 100));
            controlPanelBinding.timeLabel.setText(controlPanelBinding.seekBar.getProgress() + "%");
            controlPanelBinding.previousButton.setEnabled(controlPanelBinding.seekBar.getProgress() != 0);
            controlPanelBinding.stopButton.setEnabled(controlPanelBinding.seekBar.getProgress() != 200);
            PercentDialogListener percentDialogListener = this.listener;
            if (percentDialogListener != null) {
                percentDialogListener.onPercentChanged(this.percent);
                return;
            }
            return;
        }
        // Any id other than the four button ids ends here with no effect.
        if (id == null || id.intValue() != IdRes.percentIncrease) {
            return;
        }
        // Steps up by 0.01 with a cap of 2.0. The label shows the rounded progress, so small float
        // error in percent never shows.
        this.percent = Math.min(2.0f, this.percent + 0.01f);
        ControlPanelBinding controlPanelBinding = this.binding;
        controlPanelBinding.seekBar.setProgress(Math.round(this.percent * 100));
        controlPanelBinding.timeLabel.setText(controlPanelBinding.seekBar.getProgress() + "%");
        controlPanelBinding.previousButton.setEnabled(controlPanelBinding.seekBar.getProgress() != 0);
        controlPanelBinding.stopButton.setEnabled(controlPanelBinding.seekBar.getProgress() != 200);
        PercentDialogListener percentDialogListener = this.listener;
        if (percentDialogListener != null) {
            percentDialogListener.onPercentChanged(this.percent);
        }
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("MusicStoreDialog", "onCreate");
        // Back press and outside touch both cancel the dialog, which runs onDialogCancel.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Builds the content view, which also assigns binding. The view fills the width, and its
        // height comes from a dimension resource.
        setContentView(createContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(Dimens.dialogHeight)));
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public final void onCancel(DialogInterface dialogInterface) {
                PercentDialog.onDialogCancel(PercentDialog.this, dialogInterface);
            }
        });
        WindowUtils.apply(this, getWindow());
        // The translucent-status flag is cleared after WindowUtils.apply has run on the same
        // window.
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Runs only on cancel, not on dismiss, so it never doubles the cancel button's own onCancel
     * call.
     */
    public static final void onDialogCancel(PercentDialog dialog, DialogInterface dialogInterface) {
        PercentDialogListener percentDialogListener = dialog.listener;
        if (percentDialogListener != null) {
            percentDialogListener.onCancel();
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user are handled here; progress set in code by the step buttons is
        // skipped.
        if (fromUser) {
            // Progress to fraction: 150 gives 1.5.
            this.percent = progress / 100.0f;
            PercentDialogListener percentDialogListener = this.listener;
            if (percentDialogListener != null) {
                // The listener is told before the label and end buttons are updated.
                percentDialogListener.onPercentChanged(this.percent);
            }
            ControlPanelBinding controlPanelBinding = this.binding;
            controlPanelBinding.timeLabel.setText(progress + "%");
            controlPanelBinding.previousButton.setEnabled(controlPanelBinding.seekBar.getProgress() != 0);
            controlPanelBinding.stopButton.setEnabled(controlPanelBinding.seekBar.getProgress() != 200);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
