/*
 * Captures the eight views of a video preview dialog and keeps one click listener variable.
 * setClickListener stores the listener, sets bit 0x1 and requests a rebind. executeBindings only
 * takes and clears the flags, so no view receives the listener and callers read it from the field.
 * Every view apart from the root is found by id through sViewsWithIds, and the root is the only
 * view whose tag is cleared.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.BR;
import com.fenvaro.audiotool.R;
import com.fenvaro.media.matrix.video.editor.VideoEditorView;
import com.fenvaro.videotoolui.ui.view.ControlView;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * The video preview dialog: a toolbar with the title and a close item, the editor view with its
 * play control, and a seek bar between the current and total time. The click listener is held for
 * the dialog, no view of this layout takes it.
 */
public class VideoDialogLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 1 to 7 in field order; slot 0 is the root.
        sViewsWithIds.put(R.id.video_dialog_toolbar, 1);
        sViewsWithIds.put(R.id.video_dialog_title, 2);
        sViewsWithIds.put(R.id.video_dialog_editor, 3);
        sViewsWithIds.put(R.id.video_dialog_control, 4);
        sViewsWithIds.put(R.id.video_dialog_seek_bar, 5);
        sViewsWithIds.put(R.id.video_dialog_current_time, 6);
        sViewsWithIds.put(R.id.video_dialog_total_time, 7);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final AppCompatTextView title;
    @NonNull
    public final VideoEditorView editorView;
    @NonNull
    public final ControlView controlView;
    @NonNull
    public final AppCompatSeekBar seekBar;
    @NonNull
    public final AppCompatTextView currentTime;
    @NonNull
    public final AppCompatTextView totalTime;
    @Nullable
    public View.OnClickListener clickListener;

    /**
     * One bit per variable, in declaration order, then one for rebinding everything.
     */
    private long dirtyFlags = -1L;

    public VideoDialogLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, matching bindings[0] to bindings[7] below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private VideoDialogLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.toolbar = (MaterialToolbar) bindings[1];
        this.title = (AppCompatTextView) bindings[2];
        this.editorView = (VideoEditorView) bindings[3];
        this.controlView = (ControlView) bindings[4];
        this.seekBar = (AppCompatSeekBar) bindings[5];
        this.currentTime = (AppCompatTextView) bindings[6];
        this.totalTime = (AppCompatTextView) bindings[7];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit 0x2, so one pass is reported as pending after construction;
        // that pass clears the flags and changes no view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for the listener id. A non-listener value for that id throws
        // ClassCastException at the cast.
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Keeps hasPendingBindings true until the next pass clears the flags.
            dirtyFlags |= 0x1L;
        }
        // Observers registered on this binding learn of the new listener, even though no view of
        // the layout uses it.
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // No view reads a variable, so the pass ends once the flags are cleared.
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static VideoDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil builds the binding for this layout; the generic result takes the
        // declared return type.
        return DataBindingUtil.inflate(inflater, R.layout.video_dialog_layout, root, attachToRoot);
    }
}
