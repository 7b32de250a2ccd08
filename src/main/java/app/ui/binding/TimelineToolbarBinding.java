/*
 * Binds a timeline toolbar layout to a ThumbnailViewModel and a click listener, on top of
 * TimelineEditorBinding. Construction maps 21 view slots, passes them by position to the
 * superclass, clears the binding tags of nine views and forces a full first pass. Setters and the
 * currentItem LiveData callback OR bits into dirtyFlags and request a rebind. executeBindings
 * snapshots the bits, follows viewModel to currentItem to the MediaItem title for timeLabel, and
 * gives one listener to seven views. Bit 0x1 means an item change, 0x2 the listener, 0x4 the view
 * model and 0x8 a full refresh.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenvaro.timeline.rangeview.RangeSingleThumbView;
import com.fenvaro.videotoolui.ui.view.CTimeStepView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import app.feature.ui.ThumbnailViewModel;
import app.media.MediaItem;
import app.BR;
import app.pool.IdRes;

public class TimelineToolbarBinding extends TimelineEditorBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // maps view ids to their index in the bindings array
    static {
        // Slots 9 to 20 come from view ids. Slots 0 to 8 are the tag-located views, whose tags the
        // constructor clears.
        sViewsWithIds.put(IdRes.timeline_app_bar, 9);
        sViewsWithIds.put(IdRes.timeline_toolbar, 10);
        sViewsWithIds.put(IdRes.timeline_toolbar_title, 11);
        sViewsWithIds.put(IdRes.timeline_range_view, 12);
        sViewsWithIds.put(IdRes.timeline_range_text, 13);
        sViewsWithIds.put(IdRes.timeline_step_start, 14);
        sViewsWithIds.put(IdRes.timeline_step_end, 15);
        sViewsWithIds.put(IdRes.timeline_card_icon, 16);
        sViewsWithIds.put(IdRes.timeline_card_text, 17);
        sViewsWithIds.put(IdRes.timeline_second_card_icon, 18);
        sViewsWithIds.put(IdRes.timeline_second_card_text, 19);
        sViewsWithIds.put(IdRes.timeline_guideline, 20);
    }

    // state
    public long dirtyFlags = -1L;

    /**
     * 21 slots cover indices 0 through 20, the largest index in sViewsWithIds.
     */
    public TimelineToolbarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    /**
     * The arguments pair with TimelineEditorBinding's parameters by position, and slot 0, the
     * layout root, is passed as a ConstraintLayout. One observable slot is reserved for
     * currentItem.
     */
    public TimelineToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (AppBarLayout) bindings[9]
                , (Guideline) bindings[20]
                , (AppCompatImageButton) bindings[7]
                , (AppCompatImageButton) bindings[6]
                , (AppCompatImageButton) bindings[8]
                , (AppCompatTextView) bindings[13]
                , (ConstraintLayout) bindings[0]
                , (RangeSingleThumbView) bindings[12]
                , (CTimeStepView) bindings[15]
                , (CTimeStepView) bindings[14]
                , (AppCompatTextView) bindings[3]
                , (MaterialToolbar) bindings[10]
                , (AppCompatTextView) bindings[11]
                , (AppCompatImageView) bindings[18]
                , (MaterialCardView) bindings[5]
                , (AppCompatTextView) bindings[19]
                , (MaterialCardView) bindings[4]
                , (AppCompatImageView) bindings[16]
                , (AppCompatTextView) bindings[17]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[1]
        );
        // Nine tags are cleared here, matching the nine tag-located slots 0 to 8.
        this.undoButton.setTag(null);
        this.backButton.setTag(null);
        this.redoButton.setTag(null);
        this.rootLayout.setTag(null);
        this.timeLabel.setTag(null);
        this.previewCard.setTag(null);
        this.infoCard.setTag(null);
        this.statusLabel.setTag(null);
        this.durationLabel.setTag(null);
        // invalidateAll overwrites the initial -1 with 0x8, so the first pass runs both masks.
        setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Slot 0 is the currentItem LiveData. Other ids return false, so no rebind is requested.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MutableLiveData<MediaItem>) observable, fieldId);
        }
        return false;
    }

    /**
     * Bit 0x2 reaches only the listener block, because 0x2 & 0xd is 0.
     */
    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    /**
     * Routes the two known ids to their setters. The view model value must be a ThumbnailViewModel
     * or the cast throws. Unknown ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ThumbnailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x4 is only in 0xd. A new view model re-registers currentItem and refreshes timeLabel,
     * but leaves the listeners untouched.
     */
    @Override
    public void setViewModel(@Nullable ThumbnailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Returns true while any bit remains, including right after construction.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigning rather than OR-ing is enough, because 0x8 passes both masks.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Only a whole-value change (BR._all) marks 0x1. Other field ids are ignored.
     */
    public final boolean onChangeViewModel(MutableLiveData<MediaItem> viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: a new currentItem value sets 0x1. The snapshot 0x1 passes 0xd, so the title is
     * re-read and written, and fails 0xa, so the listeners stay as they are.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Clearing inside the same lock as the copy means a bit set during binding schedules
        // another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        ThumbnailViewModel timelineModel = this.viewModel;
        java.lang.String timelineModelCurrentItemTitle = null;
        LiveData<MediaItem> timelineModelCurrentItem = null;
        MediaItem timelineModelCurrentItemValue = null;

        if ((dirtyFlags & 0xdL) != 0) {

            if (timelineModel != null) {
                // read timelineModel.currentItem
                timelineModelCurrentItem = timelineModel.getCurrentItem();
            }
            // Registering null when there is no view model stops observing the previous
            // currentItem, so slot 0 always tracks the current model.
            updateLiveDataRegistration(0, timelineModelCurrentItem);


            if (timelineModelCurrentItem != null) {
                // read timelineModel.currentItem.getValue()
                timelineModelCurrentItemValue = timelineModelCurrentItem.getValue();
            }


            // The title stays null if the model, the LiveData or its value is missing, and
            // timeLabel then receives null.
            if (timelineModelCurrentItemValue != null) {
                // read timelineModel.currentItem.getValue().getTitle()
                timelineModelCurrentItemTitle = timelineModelCurrentItemValue.getTitle();
            }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // One listener, possibly null, serves these seven views. timeLabel and the root get
            // none.
            this.undoButton.setOnClickListener(clickListener);
            this.backButton.setOnClickListener(clickListener);
            this.redoButton.setOnClickListener(clickListener);
            this.previewCard.setOnClickListener(clickListener);
            this.infoCard.setOnClickListener(clickListener);
            this.statusLabel.setOnClickListener(clickListener);
            this.durationLabel.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // This uses the same mask as the read block, so the title written is the one just
            // computed.
            TextViewBindingAdapter.setText(this.timeLabel, timelineModelCurrentItemTitle);
        }
    }
}
