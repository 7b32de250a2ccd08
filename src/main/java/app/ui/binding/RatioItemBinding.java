/*
 * Captures the three views of one output size row and binds no variables. The text and the radio
 * button are found by id and set by the caller. The flags exist only so the binding reports one
 * pending pass after construction, which clears them and updates nothing.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.fenvaro.audiotool.R;

/**
 * One output size row: the size text and a check mark; the whole row is clickable.
 */
public class RatioItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2; slot 0 is the row root, found through its binding tag.
        sViewsWithIds.put(R.id.ratio_size_text, 1);
        sViewsWithIds.put(R.id.ratio_check_button, 2);
    }

    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final AppCompatTextView sizeText;
    @NonNull
    public final AppCompatRadioButton checkButton;

    /**
     * Set while a rebind is pending.
     */
    private long dirtyFlags = -1L;

    public RatioItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the row root, the size text and the radio button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RatioItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.itemLayout = (ConstraintLayout) bindings[0];
        this.sizeText = (AppCompatTextView) bindings[1];
        this.checkButton = (AppCompatRadioButton) bindings[2];
        this.itemLayout.setTag(null);
        setRootTag(root);
        // Leaves dirtyFlags at 0x1, so hasPendingBindings stays true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
        // The layout declares no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, matching the zero local fields given to the super
        // constructor.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // No view depends on a variable, so clearing the flags is the whole pass.
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static RatioItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Relies on DataBindingUtil to create the binding for this layout; the declared return
        // type fixes the generic result.
        return DataBindingUtil.inflate(inflater, R.layout.ratio_item, root, attachToRoot);
    }
}
