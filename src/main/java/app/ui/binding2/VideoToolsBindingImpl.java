/*
 * Binds one click listener to all six cards of the video tool layout. The constructor maps
 * nineteen slots, fills VideoToolsBinding from them, clears the card and root tags and marks the
 * binding dirty. setClickListener and invalidateAll set bits in dirtyFlags and request a rebind.
 * executeBindings takes and clears the bits under the lock and, if either bit is set, writes the
 * current listener to the six cards.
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

public class VideoToolsBindingImpl extends VideoToolsBinding {
  /**
   * No included layouts, so mapBindings receives null for includes.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;
  static {
    // Slots 7 to 18 are found by view id, one icon and one label per card. Slot 0 is the root and
    // slots 1 to 6, the cards, are reached through their layout tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolFiveIcon, 7);
    sViewsWithIds.put(R.id.toolFiveLabel, 8);
    sViewsWithIds.put(R.id.toolFourIcon, 9);
    sViewsWithIds.put(R.id.toolFourLabel, 10);
    sViewsWithIds.put(R.id.toolSixIcon, 11);
    sViewsWithIds.put(R.id.toolSixLabel, 12);
    sViewsWithIds.put(R.id.toolOneIcon, 13);
    sViewsWithIds.put(R.id.toolOneLabel, 14);
    sViewsWithIds.put(R.id.toolThreeIcon, 15);
    sViewsWithIds.put(R.id.toolThreeLabel, 16);
    sViewsWithIds.put(R.id.toolTwoIcon, 17);
    sViewsWithIds.put(R.id.toolTwoLabel, 18);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * 0x1 marks a new listener and 0x2 a full rebind. The -1 start value is overwritten by
   * invalidateAll in the constructor.
   */
  public long dirtyFlags = -1L;

  public VideoToolsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 is one root, six cards and twelve icons and labels.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  public VideoToolsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each field takes a fixed slot; cardOne to cardSix come from slots 2, 4, 6, 5, 3 and 1.
    // Changing the id map above or the layout tags means changing these indices.
    super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[2], (androidx.constraintlayout.widget.ConstraintLayout) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[6], (androidx.constraintlayout.widget.ConstraintLayout) bindings[5], (androidx.constraintlayout.widget.ConstraintLayout) bindings[3], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (androidx.appcompat.widget.AppCompatImageView) bindings[9], (androidx.appcompat.widget.AppCompatTextView) bindings[10], (androidx.appcompat.widget.AppCompatImageView) bindings[13], (androidx.appcompat.widget.AppCompatTextView) bindings[14], (androidx.appcompat.widget.AppCompatImageView) bindings[17], (androidx.appcompat.widget.AppCompatTextView) bindings[18], (androidx.appcompat.widget.AppCompatImageView) bindings[15], (androidx.appcompat.widget.AppCompatTextView) bindings[16], (androidx.appcompat.widget.AppCompatImageView) bindings[11], (androidx.appcompat.widget.AppCompatTextView) bindings[12], (androidx.appcompat.widget.AppCompatImageView) bindings[7], (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        );
    // Tags are cleared once the cards are captured; the icon and label views are left as they are.
    this.cardOne.setTag(null);
    this.cardTwo.setTag(null);
    this.cardThree.setTag(null);
    this.cardFour.setTag(null);
    this.cardFive.setTag(null);
    this.cardSix.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Tags the root with this binding so it can be found again from the view.
    setRootTag(root);
    // The first pass therefore writes the listener to every card; the listener is null until
    // setClickListener is called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment: 0x2 already causes the listener to be reapplied, so a pending 0x1 need
        // not be kept.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true until executeBindings zeroes the flags.
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Unknown ids return false. A value of the wrong type throws ClassCastException at the cast,
    // while null is accepted.
    if (BR.clickListener == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    // The field is set first, then bit 0x1 under the lock, then the change is announced and a
    // rebind requested. The cards change only on the next executeBindings.
    this.mClickListener = ClickListener;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields, so field changes never mark anything dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    // Reading and clearing together means a listener set during this pass sets 0x1 again and is
    // picked up by the following pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.mClickListener;
    // Example: flags 0x1 or 0x2 give a non-zero result and all six cards get the listener; flags 0
    // give 0 and nothing is written.
    if ((dirtyFlags & 0x3L) != 0) {
      this.cardOne.setOnClickListener(clickListener);
      this.cardTwo.setOnClickListener(clickListener);
      this.cardThree.setOnClickListener(clickListener);
      this.cardFour.setOnClickListener(clickListener);
      this.cardFive.setOnClickListener(clickListener);
      this.cardSix.setOnClickListener(clickListener);
    }
  }
}
