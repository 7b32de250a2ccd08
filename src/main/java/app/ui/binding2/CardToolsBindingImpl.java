/*
 * Binds one click listener onto the three cards of the tool layout through the data-binding cycle.
 * The constructor maps the inflated views into a ten-slot array, hands them to CardToolsBinding
 * and marks everything dirty. setClickListener and invalidateAll record their changes as bits in
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock and, if either bit is set, pushes the current listener onto firstCard, secondCard
 * and thirdCard.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.BR;

public class CardToolsBindingImpl extends CardToolsBinding {
  /**
   * No nested layouts are included, so mapBindings receives null for includes.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;
  static {
    // Slots 4 to 9 are found by view id. Slot 0 is the root and slots 1 to 3 are the cards; they
    // have no entry here and are reached through their layout tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.firstIcon, 4);
    sViewsWithIds.put(R.id.firstLabel, 5);
    sViewsWithIds.put(R.id.secondIcon, 6);
    sViewsWithIds.put(R.id.secondLabel, 7);
    sViewsWithIds.put(R.id.thirdIcon, 8);
    sViewsWithIds.put(R.id.thirdLabel, 9);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Bit 0x1 means the listener changed and bit 0x2 means a full rebind was requested. The -1 start
   * value is replaced by 0x2 when the constructor calls invalidateAll.
   */
  public long dirtyFlags = -1L;

  public CardToolsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 is the slot count: the root, three cards and six icon and label views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  public CardToolsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatImageView) bindings[4], (androidx.appcompat.widget.AppCompatTextView) bindings[5], (androidx.appcompat.widget.AppCompatImageView) bindings[6], (androidx.appcompat.widget.AppCompatTextView) bindings[7], (androidx.appcompat.widget.AppCompatImageView) bindings[8], (androidx.appcompat.widget.AppCompatTextView) bindings[9], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[2], (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        );
    // Tags on the cards and root have served to locate them in mapBindings and are cleared once
    // the views are captured.
    this.firstCard.setTag(null);
    this.secondCard.setTag(null);
    this.thirdCard.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Tags the root with this binding so the binding can be found again from the view.
    setRootTag(root);
    // Leaves dirtyFlags at 0x2, so the first pass sets the listener on the cards; the listener is
    // still null at this point.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment rather than OR: a pending 0x1 is absorbed, because 0x2 alone already
        // makes executeBindings reapply the listener.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until the first executeBindings, and again after each
      // setClickListener or invalidateAll.
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the listener variable is handled; any other id returns false so the caller knows the
    // value was not consumed. A non-null value that is not an OnClickListener throws
    // ClassCastException at the cast.
    if (BR.clickListener == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    // The listener is stored first, then flagged with 0x1 under the lock, then announced and a
    // rebind requested. The views change only when executeBindings runs.
    this.mClickListener = ClickListener;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // This layout observes no fields, so every field change is ignored.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    // Copying and zeroing in one locked step means a setClickListener landing during the pass sets
    // its bit afresh and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.mClickListener;
    // 0x3 accepts either bit. For example, 0x1 after setClickListener or 0x2 after invalidateAll
    // both give a non-zero result; with 0 the cards keep their current listeners.
    if ((dirtyFlags & 0x3L) != 0) {
      this.firstCard.setOnClickListener(clickListener);
      this.secondCard.setOnClickListener(clickListener);
      this.thirdCard.setOnClickListener(clickListener);
    }
  }
}
