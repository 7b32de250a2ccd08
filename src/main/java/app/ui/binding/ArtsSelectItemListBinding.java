/*
 * Maps the three views of a group row and tracks only whether a rebind is pending. The public
 * constructor asks mapBindings for three slots and hands them to the private constructor. That
 * constructor casts the views, clears the root tag, stores the binding on the root and schedules a
 * rebind. Both inflate overloads end in inflateInternal; the three-argument one supplies the
 * default component from DataBindingUtil.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;

/**
 * One group row of the My works library. It has no variables; the adapter sets the texts and the
 * click listener of the row itself.
 */
public class ArtsSelectItemListBinding extends ViewDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, the clickable row.
        sViewsWithIds = new SparseIntArray();
        // These slots must match the casts in the constructor: the title at 1 and the count at 2.
        sViewsWithIds.put(R.id.arts_select_title, 1);
        sViewsWithIds.put(R.id.arts_select_count, 2);
    }

    @NonNull
    public final ConstraintLayout selectContainer;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatTextView countView;

    /**
     * -1 sets every bit, so the binding counts as pending even before invalidateAll runs in the
     * constructor.
     */
    public long dirtyFlags = -1L;

    public ArtsSelectItemListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s) {
        // Three slots cover the root and the two ids in sViewsWithIds; a higher slot number would
        // need a larger count.
        this(bindingComponent, root_s, ViewDataBinding.mapBindings(bindingComponent, root_s, 3, sIncludes, sViewsWithIds));
    }

    private ArtsSelectItemListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s, @NonNull Object[] bindings) {
        super(bindingComponent, root_s, 0);
        this.selectContainer = (ConstraintLayout) bindings[0];
        this.titleView = (AppCompatTextView) bindings[1];
        this.countView = (AppCompatTextView) bindings[2];
        // Clears the layout tag of the root before setRootTag stores this binding on it.
        this.selectContainer.setTag(null);
        setRootTag(root_s);
        invalidateAll();
    }

    @NonNull
    public static ArtsSelectItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ArtsSelectItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast fails with ClassCastException if the layout is bound to a different binding
        // class.
        return (ArtsSelectItemListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.arts_select_item_list, root, attachToRoot, bindingComponent);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough because nothing else is tracked; any nonzero value keeps
            // hasPendingBindings true.
            dirtyFlags = 1;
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
        // The row declares no variables, so every id is refused with false.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the flag is reset; the texts and the listener stay as the adapter set them.
            dirtyFlags = 0;
        }
    }
}
