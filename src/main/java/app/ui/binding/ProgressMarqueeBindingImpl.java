/*
 * Concrete binding for the track row layout. The constructor maps the tree into 8 slots: slot 0 is
 * the root, slots 1 and 2 are the artwork image and play button found by tag, and slots 3 to 7
 * come from the ids in sViewsWithIds. setTrack and setClickListener each set their own dirty bit
 * and request a rebind. executeBindings snapshots and clears the flags under the lock, then
 * reapplies only the parts whose bits are set, so a track change reloads the thumbnail without
 * touching the listener.
 */
package app.ui.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.BR;
import app.ViewIds;
import app.media.MediaItem;
import app.ui.adapters.ThumbnailBinder;

import com.fenvaro.audiotool.commonlib.view.MarqueeTextView;

public class ProgressMarqueeBindingImpl extends ProgressMarqueeBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 7, the progressText id, becomes titleView and slot 6 becomes progressBar, per the
    // constructor's casts.
    sViewsWithIds.put(ViewIds.artistText, 3);
    sViewsWithIds.put(ViewIds.durationText, 4);
    sViewsWithIds.put(ViewIds.marqueeText, 5);
    sViewsWithIds.put(ViewIds.progressBar, 6);
    sViewsWithIds.put(ViewIds.progressText, 7);
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll narrows it to 8.
   */
  public long dirtyFlags = -1L;

  public ProgressMarqueeBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  public ProgressMarqueeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[0]
      , (ProgressBar) bindings[6]
      , (AppCompatTextView) bindings[7]
      , (AppCompatTextView) bindings[3]
      , (AppCompatImageButton) bindings[2]
      , (MarqueeTextView) bindings[5]
      , (AppCompatTextView) bindings[4]
      , (AppCompatImageView) bindings[1]
      );
    this.rootLayout.setTag(null);
    this.playButton.setTag(null);
    this.artworkView.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    // For example, after setTrack alone the flags are 1: 1 & 0xa is 0, so the listener is left
    // alone, while 1 & 0x9 is 1, so the thumbnail reloads. After invalidateAll the flags are 8,
    // which passes both masks.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Both variables are read once into locals so the pass uses one consistent value for each.
    MediaItem track = this.track;
    View.OnClickListener clickListener = this.clickListener;
    // bit 0: track, bit 1: click listener, bit 3: everything invalidated
    if ((dirtyFlags & 0xaL) != 0) {
      this.playButton.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x9L) != 0) {
      ThumbnailBinder.loadThumbnail(this.artworkView, track);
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
        // Bit 3 is in both masks, so one invalidation rebinds the listener and the thumbnail
        // together.
        dirtyFlags = 8;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Ids are checked in turn and the first match wins. Context is accepted too, though setting it
    // never marks the binding dirty.
    if (BR.track == variableId) {
      setTrack((MediaItem) variable);
      return true;
    }
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
      return true;
    }
    if (BR.context == variableId) {
      setContext((Context) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setTrack(MediaItem track) {
    this.track = track;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.track);
    super.requestRebind();
  }

  @Override
  public void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  public void setContext(Context context) {
    // Only stores the value: it sets no dirty bit and sends no notification or rebind request, so
    // setting it alone changes no view.
    this.context = context;
  }
}
