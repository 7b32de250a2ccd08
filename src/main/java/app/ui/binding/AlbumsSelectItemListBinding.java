/*
 * Holds the views of one folder row, found once through mapBindings, and tracks only whether a
 * rebind is pending, since the binding has no variables. Construction maps four slots, clears the
 * root's tag, stores the binding on the root and schedules a rebind. executeBindings then only
 * clears the flag, so hasPendingBindings turns false after the first pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

/**
 * Binds a folder row of the media picker. It has no variables: the adapter fills the views.
 */
public class AlbumsSelectItemListBinding extends ViewDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The numbers are slots in the array mapBindings returns. Slot 0 is the root, so these
        // three ids fill slots 1 to 3, which is why the constructor asks for 4.
        sViewsWithIds.put(R.id.albums_select_item_thumb_nail, 1);
        sViewsWithIds.put(R.id.albums_select_title, 2);
        sViewsWithIds.put(R.id.albums_select_count, 3);
    }

    // views
    @NonNull
    public final View selectContainer;
    @NonNull
    public final AppCompatImageView albumsSelectItemThumbNail;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView countView;

    // state
    public long dirtyFlags = -1L;

    public AlbumsSelectItemListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public AlbumsSelectItemListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The root row is the click target.
        this.selectContainer = (View) bindings[0];
        // Clears the layout tag that mapBindings read, before setRootTag stores this binding on
        // the root view.
        this.selectContainer.setTag(null);
        this.albumsSelectItemThumbNail = (AppCompatImageView) bindings[1];
        this.titleView = (TextView) bindings[2];
        this.countView = (TextView) bindings[3];
        setRootTag(root);
        // Sets the single flag bit and asks for a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables declared, every id is refused and the caller sees false.
        return false;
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to push into the views; clearing the flag only ends the pending
            // state.
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static AlbumsSelectItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Returns whatever binding inflateInternal builds for the row layout, typed by the generic
        // return.
        return ViewDataBinding.inflateInternal(inflater, R.layout.albums_select_item_list, root, attachToRoot, null);
    }
}
