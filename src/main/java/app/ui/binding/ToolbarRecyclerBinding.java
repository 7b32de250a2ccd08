/*
 * Binding for a toolbar-and-list layout. It resolves its views and hands them to
 * ToolbarListBinding, and it has the same empty bind pass as the simple list binding. mapBindings
 * fills six slots, the tagged root at 0 and five views found by id. The constructor then clears
 * the root tag, stores this binding on the root and schedules a full pass. Only the viewModel
 * variable is accepted, and it is just stored.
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

public class ToolbarRecyclerBinding extends ToolbarListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 and 4 both hold AppCompatTextView views from different ids. Swapping their
        // entries here swaps which text view the superclass gets in each position.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.toolbar_list_app_bar, 1);
        sViewsWithIds.put(IdRes.toolbar_list_toolbar, 2);
        sViewsWithIds.put(IdRes.toolbar_list_text, 3);
        sViewsWithIds.put(IdRes.list_title, 4);
        sViewsWithIds.put(IdRes.toolbar_list_recycler, 5);
    }

    /**
     * All bits are set until the constructor narrows the mask to 0x2.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public ToolbarRecyclerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s) {
        // Six slots: the root plus the five ids above.
        this(bindingComponent, root_s, ViewDataBinding.mapBindings(bindingComponent, root_s, 6, sIncludes, sViewsWithIds));
    }
    public ToolbarRecyclerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s, @NonNull Object[] bindings) {
        // localFieldCount is 0. Views are passed in the superclass's order: app bar, list,
        // toolbar, then the slot-3 and slot-4 text views.
        super(bindingComponent, root_s, 0
                , (AppBarLayout) bindings[1]
                , (RecyclerView) bindings[5]
                , (MaterialToolbar) bindings[2]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's lookup tag once it has been resolved.
        this.rootLayout.setTag(null);
        setRootTag(root_s);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 marks a full pass. Nothing else ever sets a bit.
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
        // Only the viewModel id is handled. Other ids return false without side effects.
        if (BR.viewModel == variableId) {
            setViewModel((EditorViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // No expression writes to a view, so binding only resets the mask.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void setViewModel(@Nullable EditorViewModel viewModel) {
        // Stores the model. No bit is set and no rebind is requested.
        this.viewModel = viewModel;
    }
}
