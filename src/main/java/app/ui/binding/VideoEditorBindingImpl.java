/*
 * Concrete binding for video_editor. It keeps three views' click listeners and the info text in
 * step with its inputs. The inputs are the click listener, the clip view model and the model's
 * media-item LiveData, with bits 0x2, 0x4 and 0x1 in dirtyFlags, and 0x8 marks a full
 * invalidation. The setters and the LiveData callback set bits and request a rebind.
 * executeBindings then snapshots and clears the mask and refreshes only the views whose mask test
 * passes. The LiveData is registered during binding under local field 0, so observation follows
 * whichever model was last bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.media.matrix.video.editor.VideoEditorView;
import com.fenvaro.timeline.rangeview.RangeThumbView;
import com.fenvaro.videotoolui.ui.view.CTimeStepView;
import com.fenvaro.videotoolui.ui.view.ControlView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import app.media.MediaItem;
import app.BR;
import res.IdRes;
import app.feature.ui.ClipViewModel;

public class VideoEditorBindingImpl extends VideoEditorBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so every slot is resolved from this tree.
        sIncludes = null;
        // Twenty-nine ids map to slots 5 to 33. Slots 0 to 4 hold tagged views that are found by
        // tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.video_editor_app_bar, 5);
        sViewsWithIds.put(IdRes.video_editor_toolbar, 6);
        sViewsWithIds.put(IdRes.video_editor_label, 7);
        sViewsWithIds.put(IdRes.video_editor_bottom_bar, 8);
        sViewsWithIds.put(IdRes.video_editor_view, 9);
        sViewsWithIds.put(IdRes.video_editor_control_view, 10);
        sViewsWithIds.put(IdRes.video_editor_name_edit, 11);
        sViewsWithIds.put(IdRes.video_editor_second_step, 12);
        sViewsWithIds.put(IdRes.video_editor_first_step, 13);
        sViewsWithIds.put(IdRes.video_editor_start_text, 14);
        sViewsWithIds.put(IdRes.video_editor_range_thumb, 15);
        sViewsWithIds.put(IdRes.video_editor_track_layout, 16);
        sViewsWithIds.put(IdRes.video_editor_thumb_image, 17);
        sViewsWithIds.put(IdRes.video_editor_volume_seek_bar, 18);
        sViewsWithIds.put(IdRes.video_editor_duration_text, 19);
        sViewsWithIds.put(IdRes.video_editor_bottom_layout, 20);
        sViewsWithIds.put(IdRes.play_image, 21);
        sViewsWithIds.put(IdRes.time_text, 22);
        sViewsWithIds.put(IdRes.cover_image, 23);
        sViewsWithIds.put(IdRes.title_text, 24);
        sViewsWithIds.put(IdRes.video_editor_thumb_recycler, 25);
        sViewsWithIds.put(IdRes.video_editor_top_layout, 26);
        sViewsWithIds.put(IdRes.video_editor_first_recycler, 27);
        sViewsWithIds.put(IdRes.video_editor_center_text, 28);
        sViewsWithIds.put(IdRes.video_editor_right_text, 29);
        sViewsWithIds.put(IdRes.video_editor_left_text, 30);
        sViewsWithIds.put(IdRes.video_editor_progress_seek_bar, 31);
        sViewsWithIds.put(IdRes.video_editor_filter_recycler, 32);
        sViewsWithIds.put(IdRes.video_editor_effect_recycler, 33);
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows the mask to 0x8.
     */
    public long dirtyFlags = -1L;

    public VideoEditorBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s) {
        // Thirty-four slots, indices 0 to 33.
        this(bindingComponent, root_s, ViewDataBinding.mapBindings(bindingComponent, root_s
                , 34, sIncludes, sViewsWithIds));
    }
    public VideoEditorBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s
            , @NonNull Object[] bindings) {
        // localFieldCount 1 reserves field id 0 for the media-item LiveData registered in
        // executeBindings. Slot 0 becomes controlLayout, the root view.
        super(bindingComponent, root_s, 1
                , (AppCompatImageView) bindings[23]
                , (AppCompatTextView) bindings[24]
                , (AppCompatImageView) bindings[21]
                , (AppCompatTextView) bindings[22]
                , (ConstraintLayout) bindings[26]
                , (AppBarLayout) bindings[5]
                , (ConstraintLayout) bindings[20]
                , (MaterialCardView) bindings[4]
                , (MaterialCardView) bindings[3]
                , (AppCompatEditText) bindings[11]
                , (AppCompatTextView) bindings[14]
                , (AppCompatTextView) bindings[19]
                , (RecyclerView) bindings[27]
                , (AppCompatSeekBar) bindings[31]
                , (AppCompatTextView) bindings[30]
                , (AppCompatTextView) bindings[28]
                , (AppCompatTextView) bindings[29]
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[25]
                , (RecyclerView) bindings[33]
                , (RecyclerView) bindings[32]
                , (RangeThumbView) bindings[15]
                , (CTimeStepView) bindings[13]
                , (CTimeStepView) bindings[12]
                , (AppCompatTextView) bindings[2]
                , (AppCompatImageButton) bindings[1]
                , (MaterialToolbar) bindings[6]
                , (AppCompatTextView) bindings[7]
                , (ConstraintLayout) bindings[8]
                , (VideoEditorView) bindings[9]
                , (ControlView) bindings[10]
                , (AppCompatSeekBar) bindings[18]
                , (ConstraintLayout) bindings[16]
                , (AppCompatImageView) bindings[17]
        );
        // Clears the lookup tags on the five tagged views in slots 0 to 4 after mapBindings has
        // resolved them.
        this.firstCard.setTag(null);
        this.secondCard.setTag(null);
        this.controlLayout.setTag(null);
        this.infoText.setTag(null);
        this.playButton.setTag(null);
        // Stores this binding on the root view so the library can retrieve it from there.
        setRootTag(root_s);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 passes both the 0xd and 0xa masks, so a full invalidation refreshes the
            // listeners and the info text.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Field id 0 is the only one ever registered. Any other id returns false and leaves the
        // mask as it is.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((LiveData<MediaItem>) variable, variableId);
        }
        return false;
    }
    private boolean onViewModelChanged(LiveData<MediaItem> ViewModel
            , int fieldId) {
        // Only a change reported with BR._all sets bit 0x1. Returning true tells the library this
        // binding needs a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Stays null when there is no model, no LiveData or no current value, and the text is then
        // set to null.
        String infoTextValue = null;

        synchronized(this) {
            // Snapshots and resets under the lock. Bits set by a setter during this pass survive
            // for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once so the whole pass uses one listener value even if a setter runs meanwhile.
        View.OnClickListener clickListener = this.clickListener;

        ClipViewModel viewModel = this.viewModel;

        // 0xd is 0x1 | 0x4 | 0x8, meaning the media item changed, the model changed, or a full
        // pass was requested. After setViewModel alone, flags are 0x4 and 0x4 & 0xd = 4, so the
        // LiveData is re-registered and the text recomputed.
        if ((dirtyFlags & 0xdL) != 0) {

            LiveData<MediaItem> viewModelMediaItem = null;
            if (viewModel != null) {
                viewModelMediaItem = viewModel.getMediaItem();
            }
            // Registering under field 0 replaces any LiveData observed before. Passing null drops
            // the old registration without adding one.
            updateLiveDataRegistration(0, viewModelMediaItem);


            MediaItem mediaItem = null;
            if (viewModelMediaItem != null) {
                // getValue can return null before the LiveData holds a value.
                mediaItem = viewModelMediaItem.getValue();
            }

            if (mediaItem != null) {
                infoTextValue = mediaItem.getDurationText();
            }
        }
        // 0xa is 0x2 | 0x8. A media-item update alone gives 0x1 & 0xa = 0, so the listeners are
        // left untouched.
        if ((dirtyFlags & 0xaL) != 0) {
            this.firstCard.setOnClickListener(clickListener);
            this.secondCard.setOnClickListener(clickListener);
            this.playButton.setOnClickListener(clickListener);
        }
        // Uses the same mask as the lookup above, so infoTextValue was computed in this pass, or
        // is deliberately null.
        if ((dirtyFlags & 0xdL) != 0) {
            // The adapter compares the new text with the current text and skips the write when
            // they are equal.
            TextViewBindingAdapter.setText(this.infoText, infoTextValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Both known ids share the final return true. An unknown id returns false without side
        // effects.
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ClipViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // Bit 0x2 alone passes only the 0xa test, so only the three listener views are
            // rebound.
            dirtyFlags |= 0x2L;
        }
        // Notifies property observers of this binding that the clickListener variable changed.
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();

    }

    @Override
    public void setViewModel(@Nullable ClipViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 makes the next pass call getMediaItem again and re-register the returned
            // LiveData under field 0.
            dirtyFlags |= 0x4L;
        }
        // Notifies property observers of this binding that the viewModel variable changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();

    }

}
