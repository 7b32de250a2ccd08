/*
 * Lets the user pick two times in seconds, start and end, each from 0 to maxSpan, using two seek
 * bars and four step buttons, and reports them through an optional Listener. Every user change
 * updates a field, pushes the other value down when start plus end would pass maxDuration, syncs
 * the bars, refreshes labels and button states in updateViews, and calls onChanged. The confirm
 * and cancel buttons call onConfirm or onCancel and then dismiss. Cancelling by back press or an
 * outside touch reaches onCancel through the cancel listener. binding exists only after onCreate.
 */
package app.dialog;

import res.Dimens;
import app.res.IdRes;
import res.StringRes;
import res.StyleRes;

import app.ui.binding.EditorControlsBinding;

import app.util.ClickUtils;
import app.util.FloatFormat;
import app.util.WindowUtils;

import app.media3.Logger;

import kotlin.math.MathKt;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatDialog;

public final class MusicStoreDialog extends AppCompatDialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public interface Listener {
        void onConfirm(float start, float end);

        void onCancel();

        void onChanged(float start, float end);
    }

    public static final Companion COMPANION = new Companion();
    /**
     * Null until createContentView runs inside onCreate; updateViews, onClick and
     * onProgressChanged use it without a null check.
     */
    public EditorControlsBinding binding;
    public float end;
    public final float maxDuration;
    /**
     * Upper bound for start and for end on their own: the smaller of five seconds and maxDuration,
     * so it never exceeds maxDuration. Example: maxDuration 3.2 gives 3.2, and maxDuration 12
     * gives 5.
     */
    public final float maxSpan;
    public final Listener listener;
    public float start;

    public static final class Companion {

        public Companion() {
        }
    }

    /**
     * start and end are stored as given, without clamping to maxSpan or maxDuration; only the
     * bars' displayed progress is clamped to their range.
     */
    public MusicStoreDialog(Context context, float start, float end, float maxDuration, Listener listener) {
        super(context, StyleRes.AppDialog);
        this.start = start;
        this.end = end;
        this.maxDuration = maxDuration;
        this.listener = listener;
        this.maxSpan = Math.min(5.0f, maxDuration);
    }

    /**
     * Builds the controls once and stores the binding. The enabling rules here match updateViews,
     * which recomputes them after every change.
     */
    private View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        boolean endPlusEnabled = false;
        EditorControlsBinding editorControlsBinding = EditorControlsBinding.inflate(inflater, null, false);
        editorControlsBinding.setClickListener(this);
        editorControlsBinding.titleLabel.setText(getContext().getResources().getString(StringRes.music_start) + "/" + getContext().getResources().getString(StringRes.music_end));
        ProgressBar progressBar = editorControlsBinding.speedBar;
        // Seek bars work in tenths of a second
        float scale = 10;
        // Example: a maxSpan of 5 gives a max of 50 steps, and a start of 1.26 rounds to progress
        // 13.
        progressBar.setMax(MathKt.roundToInt(this.maxSpan * scale));
        editorControlsBinding.speedBar.setProgress(MathKt.roundToInt(this.start * scale));
        editorControlsBinding.speedBar.setOnSeekBarChangeListener(this);
        editorControlsBinding.leftLabel.setText(FloatFormat.format(this.start) + "s");
        editorControlsBinding.startLabel.setText("0s");
        editorControlsBinding.endLabel.setText(FloatFormat.format(this.maxSpan) + "s");
        // Enabled only while the start bar's progress is above zero; muteButton below follows the
        // same rule for the end bar.
        editorControlsBinding.playButton.setEnabled(editorControlsBinding.speedBar.getProgress() != 0);
        editorControlsBinding.volumeBar.setMax(MathKt.roundToInt(this.maxSpan * scale));
        editorControlsBinding.volumeBar.setProgress(MathKt.roundToInt(this.end * scale));
        editorControlsBinding.volumeBar.setOnSeekBarChangeListener(this);
        editorControlsBinding.volumeLabel.setText(FloatFormat.format(this.end) + "s");
        editorControlsBinding.durationLabel.setText("0s");
        editorControlsBinding.positionLabel.setText(FloatFormat.format(this.maxSpan) + "s");
        editorControlsBinding.muteButton.setEnabled(editorControlsBinding.volumeBar.getProgress() != 0);
        // Both values together must stay below the total duration before either may grow
        boolean belowLimit = editorControlsBinding.speedBar.getProgress() + editorControlsBinding.volumeBar.getProgress() < MathKt.roundToInt(this.maxDuration * scale);
        // Example with maxDuration 8 and maxSpan 5: start 2.0 and end 3.0 give progress 20 + 30 =
        // 50, which is below 80. So stopButton stays enabled while start is under 50 steps, and
        // loopButton while end is under 50.
        editorControlsBinding.stopButton.setEnabled(belowLimit && editorControlsBinding.speedBar.getProgress() < MathKt.roundToInt(this.maxSpan * scale));
        if (belowLimit && editorControlsBinding.volumeBar.getProgress() < MathKt.roundToInt(this.maxSpan * scale)) {
            endPlusEnabled = true;
        }
        editorControlsBinding.loopButton.setEnabled(endPlusEnabled);
        this.binding = editorControlsBinding;
        View root = editorControlsBinding.getRoot();
        return root;
    }

    /**
     * Called by the cancel listener set in onCreate, which fires on back press or an outside
     * touch. The cancel button's plain dismiss does not fire this listener, so onCancel is not
     * sent twice.
     */
    public static final void notifyCancel(MusicStoreDialog musicStoreDialog, DialogInterface dialogInterface) {
        Listener listener = musicStoreDialog.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Button states are read from the bars' progress and labels from the float fields; callers
     * move the bars first so the two agree.
     */
    public final void updateViews() {
        EditorControlsBinding editorControlsBinding = this.binding;
        boolean endPlusEnabled = false;
        float scale = 10;
        // The sum must be strictly below the total in tenths, so once start and end together reach
        // maxDuration, neither plus control stays enabled.
        boolean belowLimit = (editorControlsBinding.speedBar.getProgress() + editorControlsBinding.volumeBar.getProgress()) < MathKt.roundToInt(this.maxDuration * scale);
        editorControlsBinding.leftLabel.setText(FloatFormat.format(this.start) + "s");
        editorControlsBinding.playButton.setEnabled(editorControlsBinding.speedBar.getProgress() != 0);
        editorControlsBinding.stopButton.setEnabled(belowLimit && editorControlsBinding.speedBar.getProgress() < MathKt.roundToInt(this.maxSpan * scale));
        editorControlsBinding.volumeLabel.setText(FloatFormat.format(this.end) + "s");
        editorControlsBinding.muteButton.setEnabled(editorControlsBinding.volumeBar.getProgress() != 0);
        if (belowLimit && editorControlsBinding.volumeBar.getProgress() < MathKt.roundToInt(this.maxSpan * scale)) {
            endPlusEnabled = true;
        }
        editorControlsBinding.loopButton.setEnabled(endPlusEnabled);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        EditorControlsBinding editorControlsBinding = null;
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        int cancelId = IdRes.music_cancel;
        // The nested tests dispatch on the view id in this order: cancel, confirm, start minus,
        // start plus, end minus, end plus. A null view or any other id returns with no change.
        if (viewId == null || viewId.intValue() != cancelId) {
            int confirmId = IdRes.music_confirm;
            if (viewId == null || viewId.intValue() != confirmId) {
                int startMinusId = IdRes.start_minus;
                if (viewId == null || viewId.intValue() != startMinusId) {
                    int startPlusId = IdRes.start_plus;
                    if (viewId == null || viewId.intValue() != startPlusId) {
                        int endMinusId = IdRes.end_minus;
                        if (viewId == null || viewId.intValue() != endMinusId) {
                            int endPlusId = IdRes.end_plus;
                            if (viewId == null || viewId.intValue() != endPlusId) {
                                return;
                            }
                            // end steps up by 0.1 s, capped at maxSpan, and then the bar moves.
                            // Its setProgress call reports fromUser false, so onProgressChanged
                            // ignores it and the limit rule is not applied twice.
                            this.end = Math.min(this.maxSpan, this.end + 0.1f);
                            editorControlsBinding = this.binding;
                            editorControlsBinding.volumeBar.setProgress(MathKt.roundToInt(this.end * 10));
                            float currentStart = this.start;
                            float currentEnd = this.end;
                            float limit = this.maxDuration;
                            // Example with maxDuration 3 and maxSpan 3: start 1.5 and end 1.5; end
                            // plus makes end 1.6, the sum 3.1 passes 3, so start becomes 1.4.
                            // Since end is at most maxSpan, and maxSpan is at most maxDuration,
                            // start cannot go negative here.
                            if (currentStart + currentEnd > limit) {
                                this.start = limit - currentEnd;
                                editorControlsBinding = this.binding;
                                editorControlsBinding.speedBar.setProgress(MathKt.roundToInt(this.start * 10));
                            }
                            updateViews();
                            Listener listener = this.listener;
                            if (listener != null) {
                                listener.onChanged(this.start, this.end);
                                return;
                            }
                            return;
                        }
                        // Lowering end can only shrink the sum, so start needs no change; 0 is the
                        // floor.
                        this.end = Math.max(0.0f, this.end - 0.1f);
                        editorControlsBinding = this.binding;
                        editorControlsBinding.volumeBar.setProgress(MathKt.roundToInt(this.end * 10));
                        updateViews();
                        Listener listener = this.listener;
                        if (listener != null) {
                            listener.onChanged(this.start, this.end);
                            return;
                        }
                        return;
                    }
                    // Mirrors the end plus branch: start grows by 0.1 s up to maxSpan, and end is
                    // cut to maxDuration minus start if the pair overflows.
                    this.start = Math.min(this.maxSpan, this.start + 0.1f);
                    editorControlsBinding = this.binding;
                    editorControlsBinding.speedBar.setProgress(MathKt.roundToInt(this.start * 10));
                    float currentStart = this.start;
                    float currentEnd = this.end;
                    float limit = this.maxDuration;
                    if (currentStart + currentEnd > limit) {
                        this.end = limit - currentStart;
                        editorControlsBinding = this.binding;
                        editorControlsBinding.volumeBar.setProgress(MathKt.roundToInt(this.end * 10));
                    }
                    updateViews();
                    Listener listener = this.listener;
                    if (listener != null) {
                        listener.onChanged(this.start, this.end);
                        return;
                    }
                    return;
                }
                this.start = Math.max(0.0f, this.start - 0.1f);
                editorControlsBinding = this.binding;
                editorControlsBinding.speedBar.setProgress(MathKt.roundToInt(this.start * 10));
                updateViews();
                Listener listener = this.listener;
                if (listener != null) {
                    listener.onChanged(this.start, this.end);
                    return;
                }
                return;
            }
            // Confirm reports the current pair and then dismisses; with no listener the dialog
            // still closes.
            Listener listener = this.listener;
            if (listener != null) {
                listener.onConfirm(this.start, this.end);
            }
            dismiss();
            return;
        }
        Listener listener = this.listener;
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    @Override // androidx.appcompat.app.AppCompatDialog, android.app.Dialog
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.d("MusicStoreDialog", "onCreate");
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(createContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(Dimens.music_dialog_height)));
        // Registered here so back press and outside touches, both enabled above, still reach
        // Listener.onCancel.
        setOnCancelListener(dialogInterface -> MusicStoreDialog.notifyCancel(this, dialogInterface));
        WindowUtils.setupWindow(this, getWindow());
        Window window = getWindow();
        if (window != null) {
            // Cleared after WindowUtils.setupWindow, so the flag ends up off whatever that setup
            // applied.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled. Progress set from code, as in onClick and in the fixes
        // below, arrives with fromUser false and is ignored, which keeps the two bars from
        // re-triggering each other.
        if (fromUser) {
            Integer viewId = seekBar != null ? Integer.valueOf(seekBar.getId()) : null;
            int startBarId = IdRes.start_seek_bar;
            if (viewId == null || viewId.intValue() != startBarId) {
                int endBarId = IdRes.end_seek_bar;
                if (viewId == null || viewId.intValue() != endBarId) {
                    return;
                }
                // Example with maxDuration 4: start is 2.5 and the end bar is dragged to 20,
                // giving end 2.0. The sum 4.5 passes 4, so start drops to 2.0 and its bar to 20.
                // Unlike the step buttons, this result is floored at 0.
                float newEnd = progress / 10.0f;
                this.end = newEnd;
                if (this.start + newEnd > this.maxDuration) {
                    this.start = Math.max(0.0f, this.maxDuration - newEnd);
                    EditorControlsBinding editorControlsBinding = this.binding;
                    editorControlsBinding.speedBar.setProgress(MathKt.roundToInt(this.start * 10));
                }
                Listener listener = this.listener;
                if (listener != null) {
                    listener.onChanged(this.start, this.end);
                }
                updateViews();
                return;
            }
            float newStart = progress / 10.0f;
            this.start = newStart;
            if (newStart + this.end > this.maxDuration) {
                this.end = Math.max(0.0f, this.maxDuration - newStart);
                EditorControlsBinding editorControlsBinding = this.binding;
                editorControlsBinding.volumeBar.setProgress(MathKt.roundToInt(this.end * 10));
            }
            // Here the listener hears the change before updateViews refreshes labels and buttons,
            // the reverse of the order used in onClick.
            Listener listener = this.listener;
            if (listener != null) {
                listener.onChanged(this.start, this.end);
            }
            updateViews();
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
