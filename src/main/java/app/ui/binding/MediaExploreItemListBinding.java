/*
 * Setters store their variable, OR in its bit, notify observers and request a rebind; setVariable
 * routes the three ids to them. executeBindings takes the flags under the lock, then runs two
 * independent blocks. It redraws the info line and the thumbnail when item, context or the full
 * bit changed. It reattaches the row listener when onClick or the full bit changed.
 */
package app.ui.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.BR;
import app.R;
import app.media.MediaItem;
import app.ui.adapters.ThumbnailBinder;

/**
 * Binds a media row of the picker and of its search results. item gives the thumbnail and the
 * duration/size line (the size needs context); onClick goes to the row. The adapter sets the
 * title and the checkbox itself. Bits: 0x1 item, 0x2 context, 0x4 onClick, 0x8 full rebind.
 */
public class MediaExploreItemListBinding extends ViewDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Indices 3..4 come from view ids, 0..2 from the layout's binding tags.
        sViewsWithIds.put(R.id.media_item_title, 3);
        // The constructor reads slot 4 as a CompoundButton, so the view with this id must be one.
        sViewsWithIds.put(R.id.media_item_checkbox, 4);
    }

    // views
    @NonNull
    public final View container;
    @NonNull
    public final AppCompatImageView thumbnail;
    @NonNull
    public final AppCompatTextView info;
    @NonNull
    public final AppCompatTextView title;
    @NonNull
    public final CompoundButton checkbox;

    // variables
    @Nullable
    public MediaItem item;
    @Nullable
    public Context context;
    @Nullable
    public View.OnClickListener onClick;

    // state
    public long dirtyFlags = -1L;

    public MediaExploreItemListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the three tagged views at 0 to 2 and the two ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public MediaExploreItemListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (View) bindings[0];
        // Tags are cleared only on the three tagged views; the title and the checkbox come by id
        // and are not touched.
        this.container.setTag(null);
        this.thumbnail = (AppCompatImageView) bindings[1];
        this.thumbnail.setTag(null);
        this.info = (AppCompatTextView) bindings[2];
        this.info.setTag(null);
        this.title = (AppCompatTextView) bindings[3];
        this.checkbox = (CompoundButton) bindings[4];
        setRootTag(root);
        this.invalidateAll();
    }

    public void setItem(@Nullable MediaItem item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setContext(@Nullable Context context) {
        this.context = context;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.context);
        super.requestRebind();
    }

    public void setOnClick(@Nullable View.OnClickListener onClick) {
        this.onClick = onClick;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.onClick);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Starts true and drops to false only in the last branch, so any matched id reports
        // success, even with a null value.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((MediaItem) variable);
        } else if (BR.context == variableId) {
            setContext((Context) variable);
        } else if (BR.onClick == variableId) {
            setOnClick((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the bit after the three variable bits, and both masks in executeBindings
            // include it, so the next pass redraws everything.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both fields are read once into locals, so the block below uses the same pair throughout.
        MediaItem item = this.item;
        Context context = this.context;
        // 0xb is item 0x1, context 0x2 and the full bit 0x8; an onClick change alone (0x4) skips
        // this block.
        if ((dirtyFlags & 0xbL) != 0) {
            String infoText = null;
            if (item != null) {
                // With a context, the line is the picker_item_info string formatted from the
                // duration and size texts; without one, only the duration text shows.
                infoText = context != null
                        ? context.getString(R.string.picker_item_info, item.getDurationText(), item.getSizeText(context))
                        : item.getDurationText();
                // The thumbnail is loaded only for a non-null item, so a null item leaves the last
                // image in place.
                ThumbnailBinder.loadThumbnail(this.thumbnail, item);
            }
            // A null item passes null, which empties the info text.
            TextViewBindingAdapter.setText(this.info, infoText);
        }
        // 0xc is onClick 0x4 plus the full bit 0x8; after only setItem the flags are 0x1, so the
        // listener is left as it is.
        if ((dirtyFlags & 0xcL) != 0) {
            this.container.setOnClickListener(this.onClick);
        }
    }

    @NonNull
    public static MediaExploreItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.media_explore_item_list, root, attachToRoot, null);
    }
}
