/*
 * Captures the views of the output size dialog and keeps one click listener variable for it. The
 * setter stores the listener, sets bit 0x1 and requests a rebind. executeBindings only takes and
 * clears the flags, so the listener changes no view and callers read it from the field. The
 * toolbar and list are found by id, and only the root is found through a binding tag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.BR;
import com.fenvaro.audiotool.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * The output size dialog: a toolbar with a done item over the list of sizes. The click listener is
 * held for the dialog, no view of this layout takes it.
 */
public class RatioDialogLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These ids map to slots 1 and 2; slot 0 is the root.
        sViewsWithIds.put(R.id.ratio_toolbar, 1);
        sViewsWithIds.put(R.id.ratio_recycler, 2);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    public View.OnClickListener clickListener;

    /**
     * One bit per variable, in declaration order, then one for rebinding everything.
     */
    private long dirtyFlags = -1L;

    public RatioDialogLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, one per view field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RatioDialogLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.toolbar = (MaterialToolbar) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, so a pending pass is reported; that pass has no view to update.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit, one above the listener's 0x1.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the click listener is accepted; any other id returns false.
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Keeps hasPendingBindings true until the next executeBindings clears the flags.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing is all this pass does, and it is what ends the pending state reported by
            // hasPendingBindings.
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static RatioDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Goes through DataBindingUtil, which creates the binding for this layout and returns it
        // typed by the declared return type.
        return DataBindingUtil.inflate(inflater, R.layout.ratio_dialog_layout, root, attachToRoot);
    }
}
