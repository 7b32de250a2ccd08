/*
 * Maps the dialog's four views and binds one variable, clickListener, onto the image view. The
 * root and the image are found by layout tag in slots 0 and 1, and the toolbar and title by id in
 * slots 2 and 3. setClickListener marks bit 0x1 and invalidateAll marks 0x2, each requesting a
 * rebind. executeBindings reads and clears the flags under the lock and sets the listener when
 * either bit is present.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.BR;
import com.fenvaro.audiotool.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * The image preview dialog: a toolbar with the title and a close item over the image, which takes
 * the click listener.
 */
public class ImageDialogLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The ids start at 2 because slots 0 and 1 belong to the tagged root and image view.
        sViewsWithIds.put(R.id.image_dialog_toolbar, 2);
        sViewsWithIds.put(R.id.image_dialog_title, 3);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final AppCompatTextView titleView;
    @Nullable
    public View.OnClickListener clickListener;

    /**
     * One bit per variable, in declaration order, then one for rebinding everything.
     */
    private long dirtyFlags = -1L;

    public ImageDialogLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the two tagged views plus the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ImageDialogLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.imageView = (AppCompatImageView) bindings[1];
        this.toolbar = (MaterialToolbar) bindings[2];
        this.titleView = (AppCompatTextView) bindings[3];
        this.rootLayout.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 comes after the single variable bit 0x1 and forces the listener to be applied on
            // the next pass.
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
        // Only clickListener is accepted; any other id returns false and changes nothing.
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // The listener bit is ORed in, so a pending full rebind is kept.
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
            this.dirtyFlags = 0;
        }
        // 0x3 covers the listener bit and the full-rebind bit. After invalidateAll the flags are
        // 0x2, and 0x2 & 0x3 is nonzero, so the listener is set even when it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageView.setOnClickListener(clickListener);
        }
    }

    @NonNull
    public static ImageDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil returns the binding registered for the dialog layout, typed as this
        // class by its generic return.
        return DataBindingUtil.inflate(inflater, R.layout.image_dialog_layout, root, attachToRoot);
    }
}
