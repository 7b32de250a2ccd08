/*
 * Binds a clip screen layout to a MediaViewModel and one shared click listener, on top of the view
 * fields declared in ClipListBinding. The constructors resolve 31 view slots from the inflated
 * tree, pass them by position to the superclass, clear binding tags and force a full first pass.
 * Setters and the LiveData callback only OR bits into dirtyFlags and request a rebind.
 * executeBindings later snapshots those bits, re-reads the count LiveData, formats it into
 * countLabel and durationText, and assigns clickHandler to ten views. Bit 0x1 means a count
 * change, 0x2 the listener, 0x4 the view model and 0x8 a full refresh.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import app.media.MediaViewModel;
import app.BR;
import app.pool.IdRes;
import app.pool.StringRes;

public class ClipDetailBinding extends ClipListBinding {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // maps view ids to their index in the bindings array
    static {
        // Slots 13 to 30 are found by view id. Slots 0 to 12 have no entry here; they are the
        // views located through their binding tags, which is why the constructor clears tags on
        // exactly those thirteen views.
        sViewsWithIds.put(IdRes.clip_app_bar, 13);
        sViewsWithIds.put(IdRes.clip_toolbar, 14);
        sViewsWithIds.put(IdRes.clip_preview_icon, 15);
        sViewsWithIds.put(IdRes.clip_subtitle, 16);
        sViewsWithIds.put(IdRes.clip_second_list, 17);
        sViewsWithIds.put(IdRes.clip_icon, 18);
        sViewsWithIds.put(IdRes.clip_overlay, 19);
        sViewsWithIds.put(IdRes.clip_bottom_bar, 20);
        sViewsWithIds.put(IdRes.clip_effect_list, 21);
        sViewsWithIds.put(IdRes.clip_animation, 22);
        sViewsWithIds.put(IdRes.clip_empty_text, 23);
        sViewsWithIds.put(IdRes.clip_footer, 24);
        sViewsWithIds.put(IdRes.clip_left_label, 25);
        sViewsWithIds.put(IdRes.clip_right_label, 26);
        sViewsWithIds.put(IdRes.clip_close_icon, 27);
        sViewsWithIds.put(IdRes.clip_list, 28);
        sViewsWithIds.put(IdRes.clip_panel_right, 29);
        sViewsWithIds.put(IdRes.clip_thumb_list, 30);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    // state
    public long dirtyFlags = -1L;

    /**
     * An array of size 31 covers slots 0 through 30, the highest index registered in
     * sViewsWithIds. mapBindings fills the array that the next constructor reads.
     */
    public ClipDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    /**
     * The arguments pair with ClipListBinding's parameters purely by position, so bindings[3]
     * becomes saveButton, bindings[4] nameInput and bindings[5] undoButton. Changing a slot or a
     * parameter without the other swaps views or fails a cast. The 1 reserves a single observable
     * slot, used as slot 0 for the count LiveData.
     */
    public ClipDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (AppCompatTextView) bindings[1]
                , (View) bindings[8]
                , (AppBarLayout) bindings[13]
                , (RecyclerView) bindings[28]
                , (ConstraintLayout) bindings[2]
                , (AppCompatImageView) bindings[18]
                , (RecyclerView) bindings[17]
                , (AppCompatTextView) bindings[16]
                , (AppCompatImageView) bindings[15]
                , (AppCompatImageButton) bindings[12]
                , (AppCompatImageButton) bindings[10]
                , (AppCompatTextView) bindings[11]
                , (RecyclerView) bindings[30]
                , (ConstraintLayout) bindings[6]
                , (ConstraintLayout) bindings[29]
                , (AppCompatTextView) bindings[7]
                , (AppCompatImageView) bindings[27]
                , (MaterialToolbar) bindings[14]
                , (AppCompatTextView) bindings[25]
                , (AppCompatTextView) bindings[26]
                , (ConstraintLayout) bindings[24]
                , (LottieAnimationView) bindings[22]
                , (AppCompatImageButton) bindings[3]
                , (AppCompatEditText) bindings[4]
                , (RecyclerView) bindings[21]
                , (AppCompatTextView) bindings[23]
                , (ConstraintLayout) bindings[19]
                , (AppCompatImageButton) bindings[5]
                , (ConstraintLayout) bindings[20]
                , (View) bindings[9]
        );
        // These views were found through their binding tags, and each tag is cleared once the view
        // has been captured.
        this.backButton.setTag(null);
        this.container.setTag(null);
        this.countLabel.setTag(null);
        this.divider.setTag(null);
        this.durationText.setTag(null);
        this.gap.setTag(null);
        this.panelLeft.setTag(null);
        this.playButton.setTag(null);
        // rootLayout is declared in this class rather than in ClipListBinding, so it can only be
        // assigned after super returns.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.saveButton.setTag(null);
        this.nameInput.setTag(null);
        this.titleLabel.setTag(null);
        this.undoButton.setTag(null);
        // setRootTag links the root back to this binding. invalidateAll then replaces the -1 left
        // by the field initializer with 0x8, so the first executeBindings refreshes every
        // expression.
        setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Only local field 0 exists, which is the count LiveData registered in executeBindings. Any
     * other id returns false and triggers no rebind.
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
     * Bit 0x2 reaches only the listener block, because 0x2 & 0xd is 0. The notification uses the
     * clickListener id, the same id that setVariable routes here.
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
     * Bit 0x4 falls only in mask 0xd. A new view model therefore re-reads and re-registers the
     * count LiveData and rewrites both labels, but leaves the listeners alone.
     */
    @Override
    public void setViewModel(@Nullable MediaViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Unknown ids return false, so the caller can tell that the variable is not part of this
     * layout. A value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickHandler((View.OnClickListener) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((MediaViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Any nonzero bit counts as pending, including the 0x8 set during construction.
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
     * The flags are assigned rather than OR-ed. 0x8 lies in both masks 0xd and 0xa, so on its own
     * it forces every block to run.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Only a whole-value change (BR._all) marks bit 0x1. Other field ids return false and are
     * ignored.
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
     * Example: after setClickHandler alone the snapshot is 0x2. Since 0x2 & 0xd is 0, the text is
     * skipped; since 0x2 & 0xa is 2, the listeners are reassigned. After a count change the
     * snapshot is 0x1, which passes only 0xd.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The copy and the reset happen under one lock. A bit set while binding is running
        // survives and schedules another pass instead of being wiped out.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickHandler = this.clickHandler;
        MediaViewModel viewModel = this.viewModel;
        java.lang.String viewModelCountText = null;
        java.lang.String viewModelDurationText = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelCountLiveData = null;
        java.lang.Integer viewModelCountLiveDataValue = null;

        // Mask 0xd combines 0x1, 0x4 and 0x8: a count change, a new view model or a full refresh.
        if ((dirtyFlags & 0xdL) != 0) {

            if (viewModel != null) {
                // read viewModel.getCountLiveData()
                viewModelCountLiveData = viewModel.getCountLiveData();
            }
            // This runs even with null, so slot 0 always follows the current view model's LiveData
            // and stops observing one that was replaced.
            updateLiveDataRegistration(0, viewModelCountLiveData);


            if (viewModelCountLiveData != null) {
                // read viewModel.getCountLiveData().getValue()
                viewModelCountLiveDataValue = viewModelCountLiveData.getValue();
            }


            // read StringRes.count_format
            java.lang.String viewModelCountLiveDataText = durationText.getResources().getString(StringRes.count_format, viewModelCountLiveDataValue);
            // read StringRes.count_format
            java.lang.String viewModelCountLiveDataText1 = countLabel.getResources().getString(StringRes.count_format, viewModelCountLiveDataValue);

            // Both labels get the same count_format text, each formatted through its own view's
            // Resources. With no view model or no value yet, the Integer argument is null.
            viewModelCountText = viewModelCountLiveDataText1;

            viewModelDurationText = viewModelCountLiveDataText;
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // Mask 0xa combines 0x2 and 0x8. One listener instance, possibly null, serves all ten
            // views, and it receives the clicked View to tell them apart.
            this.backButton.setOnClickListener(clickHandler);
            this.container.setOnClickListener(clickHandler);
            this.divider.setOnClickListener(clickHandler);
            this.panelLeft.setOnClickListener(clickHandler);
            this.playButton.setOnClickListener(clickHandler);
            this.saveButton.setOnClickListener(clickHandler);
            this.gap.setOnClickListener(clickHandler);
            this.titleLabel.setOnClickListener(clickHandler);
            this.undoButton.setOnClickListener(clickHandler);
            this.nameInput.setOnClickListener(clickHandler);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // This uses the same mask as the read block, so the strings written are the ones just
            // computed.
            TextViewBindingAdapter.setText(this.countLabel, viewModelCountText);
            TextViewBindingAdapter.setText(this.durationText, viewModelDurationText);
        }
    }
}
