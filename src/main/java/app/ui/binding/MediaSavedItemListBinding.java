/*
 * Binds one row for a saved media item: the item's title goes to the title view and its thumbnail
 * is loaded into the cover, while one click listener serves the cover and the action button. The
 * item and listener setters store the value, set a bit in dirtyFlags under the lock and request a
 * rebind. executeBindings takes and clears those bits and updates only the affected views. The
 * context variable is stored and returned by its getter, but it marks nothing dirty and reaches no
 * view. All four views are found through binding tags, since no id map is given.
 */
package app.ui.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * One saved output of a tool. The item gives the title and thumbnail; onClick goes to the cover
 * (item_cover) and the preview button (item_action).
 */
public class MediaSavedItemListBinding extends ViewDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageView itemCover;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatImageButton itemAction;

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

    public MediaSavedItemListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s) {
        // Four slots: root, cover, title and action button, read in that order by the other
        // constructor.
        this(bindingComponent, root_s, ViewDataBinding.mapBindings(bindingComponent, root_s, 4, sIncludes, sViewsWithIds));
    }

    private MediaSavedItemListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s, @NonNull Object[] bindings) {
        super(bindingComponent, root_s, 0);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.itemCover = (AppCompatImageView) bindings[1];
        this.titleView = (AppCompatTextView) bindings[2];
        this.itemAction = (AppCompatImageButton) bindings[3];
        // Clears the binding tags on all four views once they are held in fields.
        this.rootLayout.setTag(null);
        this.itemCover.setTag(null);
        this.titleView.setTag(null);
        this.itemAction.setTag(null);
        setRootTag(root_s);
        // Overwrites the initial -1L with 4. The first pass then applies the listener and, if an
        // item is set by then, the title and thumbnail.
        invalidateAll();
    }

    @NonNull
    public static MediaSavedItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MediaSavedItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MediaSavedItemListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.media_saved_item_list, root, attachToRoot, bindingComponent);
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
            // With the flags still at 0x4 from construction, this makes 0x5, so the next pass runs
            // both the text branch and the listener branch.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setContext(@Nullable Context context) {
        // Unlike the other setters, this marks no bit and requests no rebind, so setting the
        // context alone never refreshes the row.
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
        // Returns true for each variable this layout declares and false otherwise. A value of the
        // wrong type throws ClassCastException from the cast.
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
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are taken and cleared together under the lock, so a bit set during the
            // pass is kept for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MediaItem item = this.mItem;
        View.OnClickListener onClick = this.mOnClick;
        // Mask 0x6 covers the listener bit and the full-rebind bit. A null listener is passed on
        // to both views as is.
        if ((dirtyFlags & 0x6L) != 0) {
            this.itemCover.setOnClickListener(onClick);
            this.itemAction.setOnClickListener(onClick);
        }
        // Mask 0x5 covers the item bit and the full-rebind bit, and the branch runs only for a
        // non-null item. With a null item the title and cover keep what they showed before; for
        // example, setItem(null) on a reused row leaves the previous title in place.
        if ((dirtyFlags & 0x5L) != 0 && item != null) {
            this.titleView.setText(item.getTitle());
            // The cover is both a click target, set above, and the thumbnail target. The thumbnail
            // is reloaded on each pass through this branch, even for the same item, since setItem
            // marks the bit without comparing.
            ThumbnailBinder.loadThumbnail(this.itemCover, item);
        }
    }
}
