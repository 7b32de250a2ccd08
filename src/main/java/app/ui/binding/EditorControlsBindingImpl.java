/*
 * Concrete binding for the editor controls layout. Construction maps the inflated tree into a
 * 19-slot array: slot 0 is the root, slots 1 to 6 are the six buttons found by their binding tags,
 * and slots 7 to 18 are views looked up by the ids in sViewsWithIds. Setting the click listener
 * raises a dirty bit and requests a rebind. executeBindings then takes and clears the flags under
 * the object lock. When the listener bit or the full-invalidation bit is set, it assigns the same
 * listener to all six buttons.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.BR;
import app.ViewIds;

public class EditorControlsBindingImpl extends EditorControlsBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps a view id to its slot in the bindings array. Each slot must match the cast the
   * constructor applies to it; for example, speedSeekBar lands in slot 7 and is passed on as
   * speedBar.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(ViewIds.speedSeekBar, 7);
    sViewsWithIds.put(ViewIds.volumeSeekBar, 8);
    sViewsWithIds.put(ViewIds.rightText, 9);
    sViewsWithIds.put(ViewIds.leftText, 10);
    sViewsWithIds.put(ViewIds.startText, 11);
    sViewsWithIds.put(ViewIds.endText, 12);
    sViewsWithIds.put(ViewIds.speedText, 13);
    sViewsWithIds.put(ViewIds.volumeText, 14);
    sViewsWithIds.put(ViewIds.durationLabel, 15);
    sViewsWithIds.put(ViewIds.positionText, 16);
    sViewsWithIds.put(ViewIds.editorLayout, 17);
    sViewsWithIds.put(ViewIds.titleLabel, 18);
  }

  public final ConstraintLayout boundRootLayout;

  /**
   * Starts with every bit set. The constructor's invalidateAll then replaces it with 2, so the
   * first pass applies the listener, which is null if none has been set yet.
   */
  public long dirtyFlags = -1L;

  public EditorControlsBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 19 is the array size: one root, six tagged buttons and the twelve mapped ids, indices 0 to
    // 18.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  public EditorControlsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (AppCompatImageButton) bindings[5]
      , (AppCompatImageButton) bindings[6]
      , (AppCompatTextView) bindings[11]
      , (AppCompatTextView) bindings[12]
      , (AppCompatImageButton) bindings[1]
      , (AppCompatImageButton) bindings[2]
      , (AppCompatSeekBar) bindings[7]
      , (AppCompatTextView) bindings[10]
      , (AppCompatTextView) bindings[9]
      , (AppCompatTextView) bindings[15]
      , (AppCompatTextView) bindings[16]
      , (AppCompatImageButton) bindings[3]
      , (AppCompatImageButton) bindings[4]
      , (AppCompatSeekBar) bindings[8]
      , (AppCompatTextView) bindings[14]
      , (AppCompatTextView) bindings[13]
      , (AppCompatTextView) bindings[18]
      , (ConstraintLayout) bindings[17]
      );
    // The binding tags that marked these views, and the root below, are cleared once the views
    // have been mapped into the array.
    this.rewindButton.setTag(null);
    this.forwardButton.setTag(null);
    this.playButton.setTag(null);
    this.stopButton.setTag(null);
    this.muteButton.setTag(null);
    this.loopButton.setTag(null);
    this.boundRootLayout = (ConstraintLayout) bindings[0];
    this.boundRootLayout.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view later.
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    // For example, the flags are 2 after construction and include 1 after setClickListener. Since
    // 2 & 3 and 1 & 3 are both non-zero, either case rebinds the buttons.
    long dirtyFlags = 0;
    // Reading and zeroing in one synchronized block means a setter running during this pass sets
    // fresh bits for the next pass instead of losing them.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Read once into a local so all six buttons get the same listener even if the field changes
    // mid-pass.
    View.OnClickListener clickListener = this.clickListener;
    // bit 0: click listener changed, bit 1: everything invalidated
    if ((dirtyFlags & 0x3L) != 0) {
      this.rewindButton.setOnClickListener(clickListener);
      this.forwardButton.setOnClickListener(clickListener);
      this.playButton.setOnClickListener(clickListener);
      this.stopButton.setOnClickListener(clickListener);
      this.muteButton.setOnClickListener(clickListener);
      this.loopButton.setOnClickListener(clickListener);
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
        // Assigns rather than ORs, dropping bit 0, because bit 1 alone already makes
        // executeBindings apply everything.
        dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    // The constructor passes a local field count of 0, so no observable field is tracked and no
    // field change triggers a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only BR.clickListener is accepted and any other id returns false. A value of the wrong type
    // throws ClassCastException at the cast.
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setClickListener(View.OnClickListener clickListener) {
    // The field is written before the flag, so a pass that sees bit 0 also sees the new listener.
    this.clickListener = clickListener;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }
}
