/*
 * Binds a feature card layout that declares no variables. It maps the tagged view and three views
 * found by id into the fields of ItemCardBinding, tags the root, and then has nothing to rebind.
 * invalidateAll only requests a rebind and executeBindings does nothing, so the views keep
 * whatever the caller sets on them directly.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding2.ItemCardBinding;

import com.fenvaro.audiotool.R;

/**
 * One feature card: the root layout, the card and its icon and label. It has no variables.
 */
public class MediaFeatureItemAdapterBindingImpl extends ItemCardBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // The numbers are slots in the bindings array. Slot 0 is left for the tagged view, so
    // mapBindings is asked for 4 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.feature_card, 1);
    sViewsWithIds.put(R.id.feature_icon, 2);
    sViewsWithIds.put(R.id.feature_label, 3);
  }

  public MediaFeatureItemAdapterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private MediaFeatureItemAdapterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (com.google.android.material.card.MaterialCardView) bindings[1], (androidx.appcompat.widget.AppCompatImageView) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[3]);
    this.cardLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // No dirty state is kept, so this binding never reports pending work.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
  }
}
