/*
 * Shows a dialog for choosing a scale from 0.5 to 2.0 in steps of 0.1. It has a seek bar, decrease
 * and increase buttons, and a toolbar whose navigation cancels and whose done item confirms. The
 * float scale holds the value: button steps and user drags change it, bring progress, label and
 * end buttons back in line, then report it through onScaleChanged. onConfirm carries the final
 * scale; navigation, back press and outside touch lead to onCancel. binding is assigned while
 * onCreate builds the view, so the handlers expect onCreate to have run.
 */
package app.dialog;

import res.DimenRes;
import res.IdRes;
import res.StyleRes;

import app.ui.binding.SpeedCustomDialogLayoutBinding;

import app.util.ClickUtils;
import app.util.FloatFormat;
import app.util.WindowUtils;

import app.media3.Logger;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;

public final class ScaleDialog extends AppCompatDialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, Toolbar.OnMenuItemClickListener {
    /**
     * Assigned in createContentView; null until onCreate.
     */
    public SpeedCustomDialogLayoutBinding binding;
    /**
     * May be null; each call site checks it before calling.
     */
    public final ScaleDialogListener listener;
    /**
     * Current scale, reported on every change and again on confirm.
     */
    public float scale;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public interface ScaleDialogListener {
        void onCancel();

        void onConfirm(float scale);

        void onScaleChanged(float scale);
    }

    public ScaleDialog(Context context, float scale, ScaleDialogListener listener) {
        super(context, StyleRes.dialogTheme);
        this.scale = scale;
        this.listener = listener;
    }

    private final View createContentView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        SpeedCustomDialogLayoutBinding dialogScaleBinding = SpeedCustomDialogLayoutBinding.inflate(layoutInflater, null, false);
        dialogScaleBinding.setClickListener(this);
        dialogScaleBinding.toolbar.setActivated(true);
        // Toolbar navigation acts as cancel through onNavigationClick.
        dialogScaleBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ScaleDialog.onNavigationClick(ScaleDialog.this, view);
            }
        });
        dialogScaleBinding.toolbar.setOnMenuItemClickListener(this);
        // Progress 0..15 stands for a scale of 0.5..2.0 in steps of 0.1
        dialogScaleBinding.seekBar.setMax(15);
        // Scale to progress: 1.0 gives round(10) - 5 = 5, and 2.0 gives 15. A scale below 0.5
        // gives a negative progress, which SeekBar clamps to 0.
        dialogScaleBinding.seekBar.setProgress(Math.round(this.scale * 10) - 5);
        dialogScaleBinding.seekBar.setOnSeekBarChangeListener(this);
        dialogScaleBinding.scaleLabel.setText(FloatFormat.format(this.scale) + "X");
        // The decrease button is off at progress 0 and the increase button is off at 15.
        dialogScaleBinding.decreaseButton.setEnabled(dialogScaleBinding.seekBar.getProgress() != 0);
        dialogScaleBinding.increaseButton.setEnabled(dialogScaleBinding.seekBar.getProgress() != 15);
        this.binding = dialogScaleBinding;
        View root = dialogScaleBinding.getRoot();
        return root;
    }

    /**
     * Quick repeats are dropped; otherwise it reports cancel and closes. dismiss does not fire the
     * OnCancelListener, so onCancel is called only once.
     */
    public static final void onNavigationClick(ScaleDialog dialog, View view) {
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        ScaleDialogListener scaleDialogListener = dialog.listener;
        if (scaleDialogListener != null) {
            scaleDialogListener.onCancel();
        }
        dialog.dismiss();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        // A null view yields a null id, and then no branch runs.
        Integer id = v != null ? Integer.valueOf(v.getId()) : null;
        if (id != null && id.intValue() == IdRes.scaleDecrease) {
            // Floor of 0.5: 1.0 minus 0.1 gives about 0.9, so progress is round(9.0) - 5 = 4.
            // Rounding to a progress step absorbs float error from repeated steps.
            this.scale = Math.max(0.5f, this.scale - 0.1f);
            SpeedCustomDialogLayoutBinding dialogScaleBinding = this.binding;
            // Progress set from code reaches onProgressChanged with fromUser false, so the change
            // is not reported twice.
            dialogScaleBinding.seekBar.setProgress(Math.round(this.scale * 10) - 5);
            dialogScaleBinding.scaleLabel.setText(FloatFormat.format(this.scale) + "X");
            dialogScaleBinding.decreaseButton.setEnabled(dialogScaleBinding.seekBar.getProgress() != 0);
            dialogScaleBinding.increaseButton.setEnabled(dialogScaleBinding.seekBar.getProgress() != 15);
            ScaleDialogListener scaleDialogListener = this.listener;
            if (scaleDialogListener != null) {
                scaleDialogListener.onScaleChanged(this.scale);
                return;
            }
            return;
        }
        if (id != null && id.intValue() == IdRes.scaleIncrease) {
            // Cap of 2.0: a starting 1.95 plus 0.1 becomes 2.0, giving progress 15, which disables
            // the increase button.
            this.scale = Math.min(2.0f, this.scale + 0.1f);
            SpeedCustomDialogLayoutBinding dialogScaleBinding = this.binding;
            dialogScaleBinding.seekBar.setProgress(Math.round(this.scale * 10) - 5);
            dialogScaleBinding.scaleLabel.setText(FloatFormat.format(this.scale) + "X");
            dialogScaleBinding.decreaseButton.setEnabled(dialogScaleBinding.seekBar.getProgress() != 0);
            dialogScaleBinding.increaseButton.setEnabled(dialogScaleBinding.seekBar.getProgress() != 15);
            ScaleDialogListener scaleDialogListener = this.listener;
            if (scaleDialogListener != null) {
                scaleDialogListener.onScaleChanged(this.scale);
            }
        }
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("MusicStoreDialog", "onCreate");
        // Back press and outside touch cancel the dialog and so run onDialogCancel.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Builds the content view, which assigns binding. The view fills the width, and its height
        // comes from a dimension resource.
        setContentView(createContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(DimenRes.dialogHeight)));
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public final void onCancel(DialogInterface dialogInterface) {
                ScaleDialog.onDialogCancel(ScaleDialog.this, dialogInterface);
            }
        });
        WindowUtils.apply(this, getWindow());
        // Cleared after WindowUtils.apply has run on this window.
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Reached only by cancel; the done item and navigation close through dismiss, which does not
     * come here.
     */
    public static final void onDialogCancel(ScaleDialog dialog, DialogInterface dialogInterface) {
        ScaleDialogListener scaleDialogListener = dialog.listener;
        if (scaleDialogListener != null) {
            scaleDialogListener.onCancel();
        }
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem item) {
        // Every item click returns true as handled, but only actionDone confirms and closes.
        // Unlike the button clicks, this path has no fast-click filter.
        Integer id = item != null ? Integer.valueOf(item.getItemId()) : null;
        if (id != null && id.intValue() == IdRes.actionDone) {
            ScaleDialogListener scaleDialogListener = this.listener;
            if (scaleDialogListener != null) {
                scaleDialogListener.onConfirm(this.scale);
            }
            dismiss();
        }
        return true;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled; progress set by the step buttons is skipped.
        if (fromUser) {
            // Progress to scale: 7 gives (7 + 5) / 10 = 1.2, and 0 gives 0.5.
            this.scale = (progress + 5) / 10.0f;
            ScaleDialogListener scaleDialogListener = this.listener;
            if (scaleDialogListener != null) {
                scaleDialogListener.onScaleChanged(this.scale);
            }
            SpeedCustomDialogLayoutBinding dialogScaleBinding = this.binding;
            dialogScaleBinding.scaleLabel.setText(FloatFormat.format(this.scale) + "X");
            dialogScaleBinding.decreaseButton.setEnabled(dialogScaleBinding.seekBar.getProgress() != 0);
            dialogScaleBinding.increaseButton.setEnabled(dialogScaleBinding.seekBar.getProgress() != 15);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
