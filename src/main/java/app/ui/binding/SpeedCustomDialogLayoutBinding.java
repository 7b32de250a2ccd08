/*
 * Captures the views of a dialog with a toolbar, a label, a seek bar and two image buttons, and
 * binds one click listener to both buttons. setClickListener stores the listener, sets bit 0x1
 * under the lock and requests a rebind. executeBindings takes and clears the flags and, when
 * either bit is set, assigns the listener to both buttons. The toolbar, label and seek bar are
 * found by id and left to the caller, while the root and the buttons come from binding tags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.BR;
import com.fenvaro.audiotool.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * The custom zoom dialog: a toolbar with a done item, the factor label, and a seek bar between a
 * decrease and an increase button, which take the click listener.
 */
public class SpeedCustomDialogLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 5; slots 0 to 2 are the root and the two buttons, reached through tags.
        sViewsWithIds.put(R.id.speed_toolbar, 3);
        sViewsWithIds.put(R.id.speed_scale_label, 4);
        sViewsWithIds.put(R.id.speed_seek_bar, 5);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageButton decreaseButton;
    @NonNull
    public final AppCompatImageButton increaseButton;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final AppCompatTextView scaleLabel;
    @NonNull
    public final AppCompatSeekBar seekBar;
    @Nullable
    public View.OnClickListener clickListener;

    /**
     * One bit per variable, in declaration order, then one for rebinding everything.
     */
    private long dirtyFlags = -1L;

    public SpeedCustomDialogLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, one per view field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SpeedCustomDialogLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.decreaseButton = (AppCompatImageButton) bindings[1];
        this.increaseButton = (AppCompatImageButton) bindings[2];
        this.toolbar = (MaterialToolbar) bindings[3];
        this.scaleLabel = (AppCompatTextView) bindings[4];
        this.seekBar = (AppCompatSeekBar) bindings[5];
        this.rootLayout.setTag(null);
        // Tags are cleared on the three tag-found views; the id-mapped views are not touched.
        this.decreaseButton.setTag(null);
        this.increaseButton.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, so the first pass assigns the listener even if it is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Only the listener is a variable; other ids return false.
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // With 0x2 still pending, this gives 0x3. Either way, flags & 0x3 is non-zero and the
            // next pass rebinds the buttons.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Mask 0x3 is the listener bit plus the full-rebind bit. The listener is read from the
        // field after the flags were taken, so the newest value is the one applied.
        if ((dirtyFlags & 0x3L) != 0) {
            this.decreaseButton.setOnClickListener(clickListener);
            this.increaseButton.setOnClickListener(clickListener);
        }
    }

    @NonNull
    public static SpeedCustomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil creates the binding registered for this layout; the declared return type
        // fixes the generic result.
        return DataBindingUtil.inflate(inflater, R.layout.speed_custom_dialog_layout, root, attachToRoot);
    }
}
