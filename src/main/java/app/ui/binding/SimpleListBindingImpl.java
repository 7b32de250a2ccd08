/*
 * Concrete binding for simple_list. It finds its views and keeps the usual dirty-flag bookkeeping,
 * but writes nothing to them. mapBindings fills six slots: the tagged root at 0 and five views
 * found by id at 1 to 5. invalidateAll sets bit 0x2 and executeBindings only clears the mask, so
 * hasPendingBindings turns false after the first pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import app.BR;
import res.IdRes;
import app.feature.ui.EditorViewModel;

public class SimpleListBindingImpl extends SimpleListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 are keyed by view id. The tagged root fills slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.simple_list_app_bar, 1);
        sViewsWithIds.put(IdRes.simple_list_toolbar, 2);
        sViewsWithIds.put(IdRes.simple_list_action_text, 3);
        sViewsWithIds.put(IdRes.list_title, 4);
        sViewsWithIds.put(IdRes.simple_list_recycler, 5);
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows the mask to 0x2.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public SimpleListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s) {
        this(bindingComponent, root_s, ViewDataBinding.mapBindings(bindingComponent, root_s
                , 6, sIncludes, sViewsWithIds));
    }
    public SimpleListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s
            , @NonNull Object[] bindings) {
        // localFieldCount is 0 because no observable field is registered, so onFieldChange returns
        // false for every id.
        super(bindingComponent, root_s, 0
                , (AppCompatTextView) bindings[4]
                , (AppBarLayout) bindings[1]
                , (RecyclerView) bindings[5]
                , (MaterialToolbar) bindings[2]
                , (AppCompatTextView) bindings[3]
        );
        // Slot 0 is the tagged root layout, and its lookup tag is cleared right after.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the library can retrieve it from there.
        setRootTag(root_s);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the only value used. executeBindings clears it without testing it.
            dirtyFlags = 2;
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel id is accepted. Any other id leaves state unchanged and returns
        // false.
        if (BR.viewModel == variableId) {
            setViewModel((EditorViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view takes a bound value, so the pass just resets the mask under the lock.
            dirtyFlags = 0;
        }
    }

    @Override
    public void setViewModel(@Nullable EditorViewModel viewModel) {
        // Stores the model without marking anything dirty.
        this.viewModel = viewModel;
    }
}
