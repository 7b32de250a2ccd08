/*
 * Binds one row of a saved works list: the item's title goes to the title view and its thumbnail
 * to the thumbnail image, while one click listener serves the row body and the action button.
 * Setting the item or the listener marks a bit in dirtyFlags under the lock and requests a rebind.
 * executeBindings reads and clears the bits and updates only the matching views. The context is
 * stored for its getter and never triggers a rebind. The check box is only exposed as a field, and
 * no variable drives it.
 */
package app.ui.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.BR;
import app.R;
import app.media.MediaItem;
import app.ui.adapters.ThumbnailBinder;

/**
 * One saved work of the My works library. The item gives the title and thumbnail; onClick goes to
 * the row body (item_content) and the menu button (item_action).
 */
public class MediaStoreItemListBinding extends ViewDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and slots 1 to 4 are the tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.store_item_check, 5);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout contentView;
    @NonNull
    public final AppCompatImageView thumbView;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatImageButton actionView;
    @NonNull
    public final AppCompatCheckBox checkBox;

    // Kept behind getters so that Kotlin's property syntax goes through the setters.
    @Nullable
    protected MediaItem mItem;
    @Nullable
    protected Context mContext;
    @Nullable
    protected View.OnClickListener mOnClick;

    /**
     * Bit 1 is the item, bit 2 the click listener and bit 4 rebinds everything.
     */
    public long dirtyFlags = -1L;

    public MediaStoreItemListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s) {
        // Six slots: the root, four tagged views, and the check box that the id map puts at slot
        // 5.
        this(bindingComponent, root_s, ViewDataBinding.mapBindings(bindingComponent, root_s, 6, sIncludes, sViewsWithIds));
    }

    private MediaStoreItemListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s, @NonNull Object[] bindings) {
        super(bindingComponent, root_s, 0);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.contentView = (ConstraintLayout) bindings[1];
        this.thumbView = (AppCompatImageView) bindings[2];
        this.titleView = (AppCompatTextView) bindings[3];
        this.actionView = (AppCompatImageButton) bindings[4];
        this.checkBox = (AppCompatCheckBox) bindings[5];
        // Tags are cleared on the five views reached through binding tags. The check box, found by
        // its id, is left alone.
        this.rootLayout.setTag(null);
        this.contentView.setTag(null);
        this.thumbView.setTag(null);
        this.titleView.setTag(null);
        this.actionView.setTag(null);
        setRootTag(root_s);
        // Replaces the initial -1L with 4, the full-rebind bit that both masks in executeBindings
        // include.
        invalidateAll();
    }

    @NonNull
    public static MediaStoreItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MediaStoreItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MediaStoreItemListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.media_store_item_list, root, attachToRoot, bindingComponent);
    }

    @Nullable
    public MediaItem getItem() {
        return mItem;
    }

    @Nullable
    public Context getContext() {
        return mContext;
    }

    @Nullable
    public View.OnClickListener getOnClick() {
        return mOnClick;
    }

    public void setItem(@Nullable MediaItem item) {
        this.mItem = item;
        synchronized(this) {
            // Starting from 4 after construction, this gives 5. Since 5 & 0x5 and 5 & 0x6 are both
            // non-zero, the next pass runs both branches.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setContext(@Nullable Context context) {
        // Stores only: no dirty bit, no rebind, and no view reads the context.
        this.mContext = context;
    }

    public void setOnClick(@Nullable View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onClick);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true when the id belongs to this layout and false otherwise, so a generic caller
        // can tell which variables the layout accepts.
        if (BR.item == variableId) {
            setItem((MediaItem) variable);
            return true;
        }
        if (BR.context == variableId) {
            setContext((Context) variable);
            return true;
        }
        if (BR.onClick == variableId) {
            setOnClick((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No observable fields are watched, which matches the zero local fields passed to the
        // super constructor.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Clearing inside the same lock as the read keeps a concurrent setter's bit from being
            // dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MediaItem item = this.mItem;
        View.OnClickListener onClick = this.mOnClick;
        // Mask 0x6 is the listener bit or the full-rebind bit. The row body and the action button
        // always end up with the same listener.
        if ((dirtyFlags & 0x6L) != 0) {
            this.contentView.setOnClickListener(onClick);
            this.actionView.setOnClickListener(onClick);
        }
        // Mask 0x5 is the item bit or the full-rebind bit, and the branch runs only for a non-null
        // item. With a null item, the title and thumbnail keep their previous content.
        if ((dirtyFlags & 0x5L) != 0 && item != null) {
            this.titleView.setText(item.getTitle());
            // Called again on each item change, even when the same item is set twice, since
            // setItem marks the bit without comparing.
            ThumbnailBinder.loadThumbnail(this.thumbView, item);
        }
    }
}
