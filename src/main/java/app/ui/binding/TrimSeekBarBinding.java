/*
 * Binds a trim screen layout to an EditorViewModel and a click listener, on top of
 * TrimSeekBinding. The constructors resolve 19 view slots, hand them by position to the
 * superclass, clear binding tags and force a full first pass. Setters and the media-count LiveData
 * callback OR bits into dirtyFlags and request a rebind. executeBindings snapshots those bits and
 * reads the count. It writes the count to timeLabel as count_format text, passes it as an int to
 * ThumbnailBinder.setVisibilityForCount for content, and gives one listener to three views. Bit
 * 0x1 means a count change, 0x2 the listener, 0x4 the view model and 0x8 a full refresh.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import app.feature.ui.EditorViewModel;
import app.BR;
import app.pool.IdRes;
import app.pool.StringRes;
import app.ui.adapters.ThumbnailBinder;

public class TrimSeekBarBinding extends TrimSeekBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // maps view ids to their index in the bindings array
    static {
        // Slots 5 to 18 are found by id. Slots 0 to 4 are tag-located views, whose tags the
        // constructor clears.
        sViewsWithIds.put(IdRes.trim_app_bar, 5);
        sViewsWithIds.put(IdRes.trim_toolbar, 6);
        sViewsWithIds.put(IdRes.trim_title_text, 7);
        sViewsWithIds.put(IdRes.trim_thumb_list, 8);
        sViewsWithIds.put(IdRes.trim_icon, 9);
        sViewsWithIds.put(IdRes.trim_panel, 10);
        sViewsWithIds.put(IdRes.trim_track_list, 11);
        sViewsWithIds.put(IdRes.trim_header_layout, 12);
        sViewsWithIds.put(IdRes.trim_list, 13);
        sViewsWithIds.put(IdRes.trim_end_label, 14);
        sViewsWithIds.put(IdRes.trim_start_label, 15);
        sViewsWithIds.put(IdRes.trim_seek_bar, 16);
        sViewsWithIds.put(IdRes.trim_effect_list, 17);
        sViewsWithIds.put(IdRes.trim_footer, 18);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    // state
    public long dirtyFlags = -1L;

    /**
     * 19 slots cover indices 0 to 18.
     */
    public TrimSeekBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    /**
     * The pairing is positional: bindings[1] becomes content, bindings[2] closeButton, bindings[3]
     * timeLabel and bindings[4] playButton, following TrimSeekBinding's parameter order. Several
     * arguments share a type, so a swapped slot compiles and binds the wrong view.
     */
    public TrimSeekBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[12]
                , (ConstraintLayout) bindings[18]
                , (AppBarLayout) bindings[5]
                , (ConstraintLayout) bindings[1]
                , (AppCompatImageView) bindings[9]
                , (AppCompatImageButton) bindings[2]
                , (ConstraintLayout) bindings[10]
                , (RecyclerView) bindings[13]
                , (AppCompatSeekBar) bindings[16]
                , (AppCompatTextView) bindings[15]
                , (AppCompatTextView) bindings[14]
                , (RecyclerView) bindings[8]
                , (AppCompatImageButton) bindings[4]
                , (AppCompatTextView) bindings[3]
                , (RecyclerView) bindings[11]
                , (RecyclerView) bindings[17]
                , (MaterialToolbar) bindings[6]
                , (AppCompatTextView) bindings[7]
        );
        // Clears the tags of the five tag-located views, slots 0 to 4.
        this.closeButton.setTag(null);
        this.content.setTag(null);
        this.playButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeLabel.setTag(null);
        // invalidateAll replaces the initial -1 with 0x8, giving a complete first pass.
        setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Only slot 0, the media-count LiveData, is registered. Other ids return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((LiveData<?>) observable, fieldId);
        }
        return false;
    }

    /**
     * Bit 0x2 passes mask 0xa only, so only the three listeners are reassigned. The notification
     * uses the clickListener id, which setVariable maps here.
     */
    @Override
    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    /**
     * Bit 0x4 passes 0xd only. It re-registers the count LiveData and refreshes the text and the
     * visibility, but leaves the listeners alone.
     */
    @Override
    public void setViewModel(@Nullable EditorViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * A value of the wrong type throws ClassCastException. Unknown ids return false without
     * touching any state.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickHandler((View.OnClickListener) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((EditorViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Returns true while any bit remains, including the 0x8 set during construction.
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
     * Assigning 0x8 is enough, because it passes both 0xd and 0xa.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Only a whole-value change (BR._all) marks 0x1. Other field ids return false and cause no
     * rebind.
     */
    public final boolean onChangeViewModel(LiveData<?> viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: the count LiveData emits 3 and sets 0x1. The snapshot 0x1 passes 0xd, so timeLabel
     * gets count_format with 3 and setVisibilityForCount gets 3. Since 0x1 & 0xa is 0, the
     * listeners stay as they are.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickHandler = this.clickHandler;
        EditorViewModel viewModel = this.viewModel;
        java.lang.String viewModelMediaCountLiveDataText = null;
        int viewModelMediaCountLiveDataViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelMediaCountLiveData = null;
        java.lang.Integer viewModelMediaCountLiveDataValue = null;

        if ((dirtyFlags & 0xdL) != 0) {

            if (viewModel != null) {
                // read viewModel.getMediaCountLiveData()
                viewModelMediaCountLiveData = viewModel.getMediaCountLiveData();
            }
            // Called even with null, so observation follows the current view model and drops a
            // replaced LiveData.
            updateLiveDataRegistration(0, viewModelMediaCountLiveData);


            if (viewModelMediaCountLiveData != null) {
                // read viewModel.getMediaCountLiveData().getValue()
                viewModelMediaCountLiveDataValue = viewModelMediaCountLiveData.getValue();
            }


            // read StringRes.count_format
            java.lang.String viewModelMediaCountLiveDataText1 = timeLabel.getResources().getString(StringRes.count_format, viewModelMediaCountLiveDataValue);
            // safeUnbox turns a null Integer into 0. With no view model or no value, the
            // visibility call receives 0 while the format call still receives null.
            int viewModelMediaCountLiveDataViewVISIBLE1 = ViewDataBinding.safeUnbox(viewModelMediaCountLiveDataValue);

            viewModelMediaCountLiveDataText = viewModelMediaCountLiveDataText1;

            viewModelMediaCountLiveDataViewVISIBLE = viewModelMediaCountLiveDataViewVISIBLE1;
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // This uses the same mask as the read block, so the values are fresh. Without a view
            // model they are 0 and null.
            ThumbnailBinder.setVisibilityForCount(this.content, viewModelMediaCountLiveDataViewVISIBLE);
            TextViewBindingAdapter.setText(this.timeLabel, viewModelMediaCountLiveDataText);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The listener, possibly null, is shared by these three views only.
            this.closeButton.setOnClickListener(clickHandler);
            this.content.setOnClickListener(clickHandler);
            this.playButton.setOnClickListener(clickHandler);
        }
    }
}
