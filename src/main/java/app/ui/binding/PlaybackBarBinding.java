/*
 * Concrete binding for the control panel layout declared by ControlPanelBinding. Its constructor
 * maps the inflated tree into 13 slots: slot 0 is the outer root, slots 1 to 4 are the play, next,
 * previous and stop buttons found by tag, and slots 5 to 12 come from the ids in sViewsWithIds. A
 * new click listener sets dirty bit 0 and requests a rebind. executeBindings snapshots and clears
 * the flags under the lock and, on bit 0 or the invalidation bit 1, gives all four buttons that
 * listener.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.BR;
import app.ViewIds;

public class PlaybackBarBinding extends ControlPanelBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot numbers must agree with the constructor's casts: slot 5 becomes rootLayout, 6
    // firstLabel, 7 artwork, 8 timeLabel and 9 seekBar.
    sViewsWithIds.put(ViewIds.panelLayout, 5);
    sViewsWithIds.put(ViewIds.titleLabel, 6);
    sViewsWithIds.put(ViewIds.artworkImage, 7);
    sViewsWithIds.put(ViewIds.timeText, 8);
    sViewsWithIds.put(ViewIds.seekBar, 9);
    sViewsWithIds.put(ViewIds.secondLabel, 10);
    sViewsWithIds.put(ViewIds.thirdLabel, 11);
    sViewsWithIds.put(ViewIds.fourthLabel, 12);
  }

  /**
   * The outer root from slot 0, separate from the inherited rootLayout, which is the panelLayout
   * view in slot 5.
   */
  public final ConstraintLayout boundRootLayout;

  /**
   * All bits stay set until the constructor's invalidateAll replaces them with 2.
   */
  public long dirtyFlags = -1L;

  public PlaybackBarBinding(DataBindingComponent bindingComponent, View root) {
    // 13 slots: the root, four tagged buttons and the eight ids mapped above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  public PlaybackBarBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (AppCompatTextView) bindings[6]
      , (AppCompatTextView) bindings[10]
      , (AppCompatTextView) bindings[11]
      , (AppCompatTextView) bindings[12]
      , (AppCompatImageButton) bindings[1]
      , (AppCompatImageButton) bindings[2]
      , (AppCompatImageButton) bindings[3]
      , (AppCompatImageButton) bindings[4]
      , (AppCompatSeekBar) bindings[9]
      , (AppCompatTextView) bindings[8]
      , (AppCompatImageView) bindings[7]
      , (ConstraintLayout) bindings[5]
      );
    this.boundRootLayout = (ConstraintLayout) bindings[0];
    this.boundRootLayout.setTag(null);
    this.playButton.setTag(null);
    this.nextButton.setTag(null);
    this.previousButton.setTag(null);
    this.stopButton.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Taking and zeroing the flags in one locked step means a listener set during this pass leaves
    // its bit for the next pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // One local read gives all four buttons the same listener, which may be null.
    View.OnClickListener clickListener = this.clickListener;
    // bit 0: click listener changed, bit 1: everything invalidated
    if ((dirtyFlags & 0x3L) != 0) {
      this.playButton.setOnClickListener(clickListener);
      this.nextButton.setOnClickListener(clickListener);
      this.previousButton.setOnClickListener(clickListener);
      this.stopButton.setOnClickListener(clickListener);
    }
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
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs, since bit 1 alone already covers the listener.
        dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.clickListener == variableId) {
      // A value that is not an OnClickListener throws ClassCastException, and unknown ids return
      // false.
      setClickListener((View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
    // requestRebind defers the button update to a later executeBindings pass instead of running it
    // here.
    super.requestRebind();
  }
}
