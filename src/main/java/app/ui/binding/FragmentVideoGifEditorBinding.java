/*
 * Maps the 21 views of the GIF editor screen into the RangeEditorBinding fields and binds one
 * value: the click listener, onto playButton, the tagged view in slot 1. setVariable routes the
 * clickListener and viewModel ids to their setters. Each setter stores its value, ORs in its dirty
 * bit, notifies observers and requests a rebind. executeBindings takes and clears the flags under
 * the lock, then sets the listener when its bit or the full-rebind bit is set. The view model bit
 * causes no view work.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.media.matrix.video.editor.VideoEditorView;
import com.fenvaro.timeline.rangeview.RangeMaxSelectedThumbView;
import com.fenvaro.videotoolui.ui.view.ControlView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import app.BR;
import app.feature.ui.ClipViewModel;
import res.IdRes;

/**
 * Binds the click listener into the clear-name button of the GIF editor layout. The view model is
 * only held; the screen fills the views itself.
 */
public class FragmentVideoGifEditorBinding extends RangeEditorBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root and slot 1 the tagged clear-name button; these ids fill slots 2 to 20.
        sViewsWithIds = new SparseIntArray();
        // Each slot number decides which array entry a cast in the constructor reads, so changing
        // a number here means changing it there too.
        sViewsWithIds.put(IdRes.gif_app_bar, 2);
        sViewsWithIds.put(IdRes.gif_toolbar, 3);
        sViewsWithIds.put(IdRes.gif_label, 4);
        sViewsWithIds.put(IdRes.gif_editor_view, 5);
        sViewsWithIds.put(IdRes.gif_control_view, 6);
        sViewsWithIds.put(IdRes.gif_name_edit, 7);
        sViewsWithIds.put(IdRes.gif_range_view, 8);
        sViewsWithIds.put(IdRes.gif_time_label, 9);
        sViewsWithIds.put(IdRes.gif_start_text, 10);
        sViewsWithIds.put(IdRes.gif_duration_text, 11);
        sViewsWithIds.put(IdRes.gif_end_text, 12);
        sViewsWithIds.put(IdRes.gif_range_seek_bar, 13);
        sViewsWithIds.put(IdRes.gif_settings_layout, 14);
        sViewsWithIds.put(IdRes.gif_fps_recycler, 15);
        sViewsWithIds.put(IdRes.gif_scale_seek_bar, 16);
        sViewsWithIds.put(IdRes.gif_scale_text, 17);
        sViewsWithIds.put(IdRes.gif_scale_label, 18);
        sViewsWithIds.put(IdRes.gif_size_text, 19);
        sViewsWithIds.put(IdRes.gif_bottom_layout, 20);
    }

    /**
     * Bit 1 means the view model changed, 2 the click listener, and 4 rebind everything.
     */
    public long dirtyFlags = -1L;

    public FragmentVideoGifEditorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s) {
        // 21 slots: the root at 0, the clear-name button at 1 and the 19 ids above at 2 to 20.
        this(bindingComponent, root_s, ViewDataBinding.mapBindings(bindingComponent, root_s
                , 21, sIncludes, sViewsWithIds));
    }

    public FragmentVideoGifEditorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s
            , @NonNull Object[] bindings) {
        // The arguments follow the parameter order of RangeEditorBinding, not slot order, so each
        // cast picks its slot by index. For example, bindings[1], the button, is passed near the
        // end as the image button.
        super(bindingComponent, root_s, 0
                , (ConstraintLayout) bindings[0]
                , (AppBarLayout) bindings[2]
                , (AppCompatEditText) bindings[7]
                , (AppCompatTextView) bindings[9]
                , (RecyclerView) bindings[15]
                , (AppCompatSeekBar) bindings[16]
                , (AppCompatTextView) bindings[17]
                , (AppCompatTextView) bindings[18]
                , (AppCompatTextView) bindings[19]
                , (RangeMaxSelectedThumbView) bindings[8]
                , (AppCompatSeekBar) bindings[13]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[12]
                , (AppCompatImageButton) bindings[1]
                , (MaterialToolbar) bindings[3]
                , (AppCompatTextView) bindings[4]
                , (ConstraintLayout) bindings[14]
                , (VideoEditorView) bindings[5]
                , (ControlView) bindings[6]
                , (ConstraintLayout) bindings[20]
        );
        // The root and slot 1 are the views mapBindings found by tag, so only their tags are
        // cleared here.
        this.rootLayout.setTag(null);
        this.playButton.setTag(null);
        setRootTag(root_s);
        // Sets the full-rebind bit 0x4, so the first executeBindings applies the listener even if
        // none was ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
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
        // Returns true only for the two known ids; any other id changes nothing and gives false.
        if (BR.clickListener == variableId) {
            // A value of the wrong type fails this cast with ClassCastException.
            setClickListener((View.OnClickListener) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ClipViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable ClipViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps bits that are already pending, so setting the view model right after the
            // listener still leaves the listener bit for the next pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Bit 0x2 is one of the two bits that executeBindings checks before setting the
            // listener.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock means a setter that runs during binding marks a
            // fresh bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // 0x6 is the listener bit 0x2 plus the full-rebind bit 0x4. After only setViewModel the
        // flags are 0x1, and 0x1 & 0x6 is 0, so the button is left alone.
        if ((dirtyFlags & 0x6L) != 0) {
            // A null listener is applied as well, which removes any earlier one.
            this.playButton.setOnClickListener(this.clickListener);
        }
    }
}
