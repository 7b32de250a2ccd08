/*
 * Maps six views of an editor list row and binds two of its three variables. The setters for item
 * and the listener OR in their bit, notify observers and request a rebind; setContext only stores
 * its value. executeBindings clears the flags under the lock. It applies the listener for bit 0x2
 * or 0x4, and applies the item for bit 0x1 or 0x4 when the item is not null.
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
 * One media item of the editor list. The item gives the title and thumbnail; moreClickListener
 * goes to the thumbnail (more_button) and the action button (detail_button). The adapter handles
 * the delete button and the subtitle itself.
 */
public class MediaListItemListBinding extends ViewDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and slots 1 to 3 are the tagged views.
        sViewsWithIds = new SparseIntArray();
        // The constructor reads slot 4 as the subtitle text and slot 5 as the delete button.
        sViewsWithIds.put(R.id.media_list_subtitle, 4);
        sViewsWithIds.put(R.id.media_list_delete, 5);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageView moreButton;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatImageButton actionButton;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatImageButton deleteButton;

    // Kept behind getters so that Kotlin's property syntax goes through the setters.
    @Nullable
    protected MediaItem mItem;
    @Nullable
    protected Context mContext;
    @Nullable
    protected View.OnClickListener mMoreClickListener;

    /**
     * Bit 1 is the item, bit 2 the click listener and bit 4 rebinds everything.
     */
    public long dirtyFlags = -1L;

    public MediaListItemListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s) {
        // Six slots: the root, the three tagged views and the two ids.
        this(bindingComponent, root_s, ViewDataBinding.mapBindings(bindingComponent, root_s, 6, sIncludes, sViewsWithIds));
    }

    private MediaListItemListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s, @NonNull Object[] bindings) {
        super(bindingComponent, root_s, 0);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.moreButton = (AppCompatImageView) bindings[1];
        this.titleText = (AppCompatTextView) bindings[2];
        this.actionButton = (AppCompatImageButton) bindings[3];
        this.subtitleText = (AppCompatTextView) bindings[4];
        this.deleteButton = (AppCompatImageButton) bindings[5];
        // The four tagged views in slots 0 to 3 have their tags cleared; the two views mapped by
        // id are left as they are.
        this.rootLayout.setTag(null);
        this.moreButton.setTag(null);
        this.titleText.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root_s);
        invalidateAll();
    }

    @NonNull
    public static MediaListItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component from DataBindingUtil to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MediaListItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast fails with ClassCastException if the layout maps to a different binding class.
        return (MediaListItemListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.media_list_item_list, root, attachToRoot, bindingComponent);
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
    public View.OnClickListener getMoreClickListener() {
        return mMoreClickListener;
    }

    public void setItem(@Nullable MediaItem item) {
        this.mItem = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setContext(@Nullable Context context) {
        // Only stores the context: it sets no bit, sends no notification and requests no rebind,
        // and executeBindings never reads it.
        this.mContext = context;
    }

    public void setMoreClickListener(@Nullable View.OnClickListener moreClickListener) {
        this.mMoreClickListener = moreClickListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.moreClickListener);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 4 is the bit after the two tracked variables; both masks in executeBindings include
            // it.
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
        // Each branch returns true at once. Context is accepted too, although setting it schedules
        // nothing.
        if (BR.item == variableId) {
            setItem((MediaItem) variable);
            return true;
        }
        if (BR.context == variableId) {
            setContext((Context) variable);
            return true;
        }
        if (BR.moreClickListener == variableId) {
            setMoreClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both variables are read once into locals for this pass.
        MediaItem item = this.mItem;
        View.OnClickListener moreClickListener = this.mMoreClickListener;
        // 0x6 is the listener bit 0x2 plus the full bit 0x4; after only setItem the flags are 0x1,
        // so the listeners stay as they were.
        if ((dirtyFlags & 0x6L) != 0) {
            // The same listener serves both buttons, and a null one clears both.
            this.moreButton.setOnClickListener(moreClickListener);
            this.actionButton.setOnClickListener(moreClickListener);
        }
        // 0x5 is the item bit 0x1 plus the full bit 0x4. With a null item nothing changes, so the
        // row keeps its last title and thumbnail.
        if ((dirtyFlags & 0x5L) != 0 && item != null) {
            this.titleText.setText(item.getTitle());
            // The thumbnail loads into moreButton, the same view that took the click listener
            // above.
            ThumbnailBinder.loadThumbnail(this.moreButton, item);
        }
    }
}
