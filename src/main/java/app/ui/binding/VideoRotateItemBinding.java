/*
 * Binds an edit-tool row whose only view is an icon, with one variable, the click listener.
 * setClickListener or setVariable stores a listener, marks its dirty bit and requests a rebind.
 * executeBindings then copies the listener onto the icon. The constructor flags a full rebind, so
 * a listener set before the first frame is applied together with the initial pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.BR;
import com.fenvaro.audiotool.R;

/**
 * One edit tool: its icon, which takes the click listener.
 */
public class VideoRotateItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final AppCompatImageView imageView;
    @Nullable
    public View.OnClickListener clickListener;

    /**
     * One bit per variable, in declaration order, then one for rebinding everything.
     */
    private long dirtyFlags = -1L;

    public VideoRotateItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private VideoRotateItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.imageView = (AppCompatImageView) bindings[0];
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the rebind-everything flag and bit 0x1 belongs to clickListener.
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
        // Only BR.clickListener is accepted and any other id returns false. The cast throws if the
        // value is not a View.OnClickListener.
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // The field is written before the flag is set, so the rebind that follows reads the new
        // listener.
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Observers of the clickListener property are told before the views are updated.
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
        // Mask 0x3 covers both bits, so either a new listener or a full rebind reapplies it. A
        // null listener removes the icon's click handler.
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageView.setOnClickListener(clickListener);
        }
    }

    @NonNull
    public static VideoRotateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.video_rotate_item, root, attachToRoot);
    }
}
