/*
 * Concrete binding for the host screen, which has no variables and no observed fields. The
 * constructor maps three slots (root, container and toolbar), tags the root and marks the binding
 * dirty. executeBindings only clears that mark, so binding passes never change any view.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentHostBindingImpl extends FragmentHostBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The container and toolbar are found by view id into slots 1 and 2; slot 0 is the root.
    sViewsWithIds.put(R.id.host_container, 1);
    sViewsWithIds.put(R.id.host_toolbar, 2);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Only bit 0x1, set by invalidateAll, is ever used.
   */
  public long dirtyFlags = -1L;

  public FragmentHostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public FragmentHostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (androidx.fragment.app.FragmentContainerView) bindings[1], (com.google.android.material.appbar.MaterialToolbar) bindings[2]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Keeps hasPendingBindings true until the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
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
    // No variables exist here, so every id is refused with false.
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Nothing is bound; the pass only clears the flag so hasPendingBindings turns false.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
