/*
 * Concrete binding for page_list. It resolves views from the inflated tree, tracks pending work in
 * a bit mask, and applies the click listener to three views. mapBindings fills a ten-slot array:
 * slots 4 to 9 come from the view-id table below, and slots 0 to 3 are tagged views whose tags are
 * cleared after lookup. In dirtyFlags, bit 0x1 marks a new click listener and bit 0x4 marks a full
 * invalidation. executeBindings consumes both bits under the lock. The view model is stored but
 * never read while binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import app.BR;
import res.IdRes;
import app.feature.ui.MediaStoreViewModel;

public class PageListBindingImpl extends PageListBinding {

    /**
     * There are no included layouts, so every slot is resolved from this view tree.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slots 0 to 3 are absent because
        // those views are found by tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.page_list_app_bar, 4);
        sViewsWithIds.put(IdRes.page_list_toolbar, 5);
        sViewsWithIds.put(IdRes.page_list_first_text, 6);
        sViewsWithIds.put(IdRes.page_list_recycler, 7);
        sViewsWithIds.put(IdRes.page_list_image, 8);
        sViewsWithIds.put(IdRes.page_list_second_recycler, 9);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first bind. The
     * constructor's invalidateAll then narrows the mask to 0x4.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout boundRootLayout;

    public PageListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s) {
        // Ten slots, indices 0 to 9.
        this(bindingComponent, root_s, ViewDataBinding.mapBindings(bindingComponent, root_s
                , 10, sIncludes, sViewsWithIds));
    }
    public PageListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root_s
            , @NonNull Object[] bindings) {
        // Passes 0 as localFieldCount because no observable field is registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root_s, 0
                , (AppBarLayout) bindings[4]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[1]
                , (View) bindings[3]
                , (RecyclerView) bindings[9]
                , (ConstraintLayout) bindings[2]
                , (AppCompatImageView) bindings[8]
                , (RecyclerView) bindings[7]
                , (MaterialToolbar) bindings[5]
        );
        this.boundRootLayout = (ConstraintLayout) bindings[0];
        // Clears the lookup tags on the four tagged views once mapBindings has resolved them.
        this.boundRootLayout.setTag(null);
        this.secondTextView.setTag(null);
        this.divider.setTag(null);
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the library can retrieve it from that view
        // later.
        setRootTag(root_s);
        // Schedules the first full bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing. A pending 0x1 bit is dropped, but 0x4 alone passes the
            // mask-5 test, so the listener is still applied.
            dirtyFlags = 4;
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
        // Accepts only the viewModel and clickListener ids. Any other id changes nothing and
        // returns false.
        if (BR.viewModel == variableId) {
            setViewModel((MediaStoreViewModel) variable);
            return true;
        }
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and resets the mask under the lock. A setter that runs during this pass
            // then sets bits for the next pass instead of having them wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;

        // Mask 5 is 0x1 | 0x4. After setClickListener alone, flags are 0x1 and 0x1 & 5 = 1. After
        // invalidateAll, flags are 0x4 and 0x4 & 5 = 4. Either way, all three views receive the
        // current listener.
        if ((dirtyFlags & 5L) != 0) {
            this.secondTextView.setOnClickListener(clickListener);
            this.divider.setOnClickListener(clickListener);
            this.rootLayout.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // The bit must be set before the rebind request so that the next executeBindings sees
            // it.
            dirtyFlags |= 0x1L;
        }
        // Notifies property observers of this binding that the clickListener variable changed.
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();

    }

    @Override
    public void setViewModel(@Nullable MediaStoreViewModel viewModel) {
        // Only stores the reference. No dirty bit is set, no rebind is requested, and
        // executeBindings never reads it.
        this.viewModel = viewModel;
    }

}
