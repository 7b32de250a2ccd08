/*
 * Drives binding for the home screen and its two included layouts. The constructor maps 16 slots,
 * with slots 4 and 5 holding the nested CardToolsBinding and VideoToolsBinding, registers both as
 * contained bindings and marks everything dirty. Four dirtyFlags bits record a change in the video
 * include (0x1), in the card include (0x2), a new listener (0x4) and a full rebind (0x8).
 * executeBindings applies the listener to three layouts when 0x4 or 0x8 is set, then always runs
 * the nested bindings' pending work.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.BR;

public class HomeBindingImpl extends HomeBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;
  static {
    // 16 slots, the same count passed to mapBindings below.
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
    // Within the view at slot 0, the two layouts are included as slots 4 and 5, where mapBindings
    // places their bindings.
    sIncludes.setIncludes(0, new String[] {"home_audio_tools", "home_video_tools"}, new int[] {4, 5}, new int[] {R.layout.home_audio_tools, R.layout.home_video_tools});
    // Slots 6 to 15 are found by view id. Slots 0 to 3 are reached through layout tags, which the
    // constructor clears on slots 1 to 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_bar, 6);
    sViewsWithIds.put(R.id.toolbar, 7);
    sViewsWithIds.put(R.id.animationTwoDays, 8);
    sViewsWithIds.put(R.id.daysText, 9);
    sViewsWithIds.put(R.id.dateText, 10);
    sViewsWithIds.put(R.id.datesDivision, 11);
    sViewsWithIds.put(R.id.monthText, 12);
    sViewsWithIds.put(R.id.divisionText, 13);
    sViewsWithIds.put(R.id.animationThreeDays, 14);
    sViewsWithIds.put(R.id.titleText, 15);
  }

  public long dirtyFlags = -1L;

  public HomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  public HomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 is the local field count; onFieldChange handles ids 0 and 1.
    super(bindingComponent, root, 2
        , (com.google.android.material.appbar.AppBarLayout) bindings[6], (androidx.appcompat.widget.AppCompatTextView) bindings[14], (CardToolsBinding) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (com.airbnb.lottie.LottieAnimationView) bindings[9], (androidx.appcompat.widget.AppCompatTextView) bindings[8], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (com.google.android.material.appbar.MaterialToolbar) bindings[7], (androidx.constraintlayout.widget.ConstraintLayout) bindings[3], (androidx.appcompat.widget.AppCompatImageView) bindings[12], (androidx.appcompat.widget.AppCompatTextView) bindings[13], (androidx.constraintlayout.widget.ConstraintLayout) bindings[2], (com.airbnb.lottie.LottieAnimationView) bindings[10], (androidx.appcompat.widget.AppCompatTextView) bindings[11], (androidx.appcompat.widget.AppCompatTextView) bindings[15], (VideoToolsBinding) bindings[5]
        );
    this.audioCard.setTag(null);
    this.layoutOne.setTag(null);
    this.layoutTwo.setTag(null);
    this.layoutThree.setTag(null);
    // Links each nested binding to this one, so a rebind requested by either of them is requested
    // here instead.
    setContainedBinding(cardTools);
    setContainedBinding(videoTools);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting 0x8 alone drops any include bits; the nested bindings are invalidated directly
        // on the next lines instead.
        dirtyFlags = 0x8L;
    }
    cardTools.invalidateAll();
    videoTools.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Checks its own bits first, then each nested binding; pending work in any of the three
      // makes the result true.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (cardTools.hasPendingBindings()) {
      return true;
    }
    if (videoTools.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the listener id is accepted. A value of the wrong type fails at the cast, while null is
    // passed through.
    if (BR.clickListener == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    // Stored and flagged 0x4; the nested bindings' listeners are left as they were.
    this.mClickListener = ClickListener;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Case 0 is the video include and case 1 the card include; any other id returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeInclude2((VideoToolsBinding) object, fieldId);
      case 1 :
        return onChangeInclude1((CardToolsBinding) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeInclude2(VideoToolsBinding Include2, int fieldId) {
    // Only BR._all marks the include dirty; other property ids return false.
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same rule as onChangeInclude2, recorded as bit 0x2 for the card include.
   */
  public final boolean onChangeInclude1(CardToolsBinding Include1, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Taking and clearing the bits in one locked step lets a change made during the pass set its
      // bit again for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.mClickListener;
    // 0xc is 0x4 | 0x8. After construction the flags are 0x8, so 0x8 & 0xc = 0x8 and the listener,
    // still null, is set. A change flagged only as 0x1 or 0x2 gives 0 and leaves the three layouts
    // as they are.
    if ((dirtyFlags & 0xcL) != 0) {
      this.audioCard.setOnClickListener(clickListener);
      this.layoutTwo.setOnClickListener(clickListener);
      this.layoutThree.setOnClickListener(clickListener);
    }
    // Runs on every pass; each nested binding does work only if it has pending bits of its own.
    ViewDataBinding.executeBindingsOn(cardTools);
    ViewDataBinding.executeBindingsOn(videoTools);
  }
}
