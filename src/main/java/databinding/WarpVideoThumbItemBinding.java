/*
 * Data binding for the thumbnail-strip row made of a FrameLayout root holding one ImageView. There
 * are no variables, so a rebind only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvaro.audiotool.R;

/**
 * One frame of the video thumbnail strip, wrapped in a frame.
 */
public class WarpVideoThumbItemBinding extends ViewDataBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Puts frame_image in slot 1. The root takes slot 0 through its tag.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.frame_image, 1);
  }

  public final FrameLayout rootLayout;

  public final ImageView frameImage;

  public long dirtyFlags = -1L;

  public WarpVideoThumbItemBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: 0 for the root FrameLayout and 1 for frame_image, which is found by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  public WarpVideoThumbItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.rootLayout = (FrameLayout) bindings[0];
    this.frameImage = (ImageView) bindings[1];
    // Only the root's tag is cleared. frameImage was found by id, so it had no binding tag to
    // clear.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first rebind.
    invalidateAll();
  }

  public static WarpVideoThumbItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static WarpVideoThumbItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return (WarpVideoThumbItemBinding) inflateInternal(inflater, R.layout.layout_item_warp_video_thumb, root, attachToRoot, component);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so executing the bindings only resets the flag that hasPendingBindings
    // reads.
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    // There are no observable fields, so no field change triggers a rebind.
    return false;
  }
}
