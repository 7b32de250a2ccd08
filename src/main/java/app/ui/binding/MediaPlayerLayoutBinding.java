/*
 * Connects an inflated audio player layout to two variables, the track and a click listener, and
 * copies them into the views on the next rebind. Each setter stores its value, ORs a bit into
 * dirtyFlags under the object lock and asks for a rebind. executeBindings then takes and clears
 * those bits and updates only the views whose bits are set. invalidateAll, run once from the
 * constructor, sets the full-rebind bit so the first pass fills every bound view. The seek bar and
 * the two time views are only looked up by id and are left to the caller.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvaro.audiotool.R;
import com.fenvaro.audiotool.commonlib.view.MarqueeTextView;

import app.BR;
import app.media.MediaItem;

/**
 * Binds the audio player dialog: the track's title goes to marqueeTitle, and the play and close
 * buttons share clickListener. Bits in dirtyFlags: 0x1 track set, 0x2 listener set, 0x4 full
 * rebind.
 */
public class MediaPlayerLayoutBinding extends ViewDataBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array. Slots 4 to 6 come from here, while slots 0 to 3
   * are the views found through binding tags.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.player_seek_bar, 4);
    sViewsWithIds.put(R.id.player_position, 5);
    sViewsWithIds.put(R.id.player_duration, 6);
  }

  public final ConstraintLayout rootLayout;

  public final MarqueeTextView marqueeTitle;

  public final AppCompatImageButton playButton;

  public final AppCompatImageButton closeButton;

  public final AppCompatSeekBar progressBar;

  public final AppCompatTextView positionView;

  public final AppCompatTextView durationView;

  /**
   * Write this only through setTrack or setVariable if the views are to follow. A direct
   * assignment sets no dirty bit and requests no rebind.
   */
  public MediaItem track;

  public View.OnClickListener clickListener;

  public long dirtyFlags = -1L;

  public MediaPlayerLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots, matching the indexes 0 to 6 that the other constructor reads.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public MediaPlayerLayoutBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.marqueeTitle = (MarqueeTextView) bindings[1];
    this.playButton = (AppCompatImageButton) bindings[2];
    this.closeButton = (AppCompatImageButton) bindings[3];
    this.progressBar = (AppCompatSeekBar) bindings[4];
    this.positionView = (AppCompatTextView) bindings[5];
    this.durationView = (AppCompatTextView) bindings[6];
    // Clears the tags on the views that were found through binding tags. The id-mapped views are
    // not touched.
    this.rootLayout.setTag(null);
    this.marqueeTitle.setTag(null);
    this.playButton.setTag(null);
    this.closeButton.setTag(null);
    setRootTag(root);
    // Replaces the initial -1L with 0x4, so the first executeBindings takes both branches even
    // before any setter runs.
    invalidateAll();
  }

  public static MediaPlayerLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MediaPlayerLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (MediaPlayerLayoutBinding) inflateInternal(inflater, R.layout.media_player_layout, root, attachToRoot, component);
  }

  public void setTrack(MediaItem track) {
    this.track = track;
    synchronized(this) {
      // After construction, for example, 0x4 | 0x1 gives 0x5. The next pass then sets the title
      // and, through bit 0x4, the listeners as well.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.track);
    super.requestRebind();
  }

  public void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for the two ids this layout declares and false for any other. A value of the
    // wrong type throws ClassCastException at the cast.
    if (BR.track == variableId) {
      setTrack((MediaItem) variable);
      return true;
    }
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Reading and clearing under the lock means a bit set by a setter on another thread lands in
      // this pass or the next one and is not lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    MediaItem track = this.track;
    View.OnClickListener clickListener = this.clickListener;
    // Mask 0x5 is the track bit plus the full-rebind bit. A null track passes null as the title
    // text.
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.marqueeTitle, track != null ? track.getTitle() : null);
    }
    // Mask 0x6 is the listener bit plus the full-rebind bit. Both buttons get the same listener,
    // and a null listener is passed on to them as is.
    if ((dirtyFlags & 0x6L) != 0) {
      this.playButton.setOnClickListener(clickListener);
      this.closeButton.setOnClickListener(clickListener);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any bit left means executeBindings still has views to update.
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    // No observable fields are watched, since the super constructor was given zero local fields.
    return false;
  }
}
