/*
 * Data binding for the thumbnail-strip row whose only view is the ImageView at the root. The
 * layout has no variables, so a rebind only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvaro.audiotool.R;

/**
 * One frame of the video thumbnail strip; the frame image is the row itself.
 */
public class VideoThumbItemBinding extends ViewDataBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * No id map is needed: the root is the only bound view, and mapBindings finds it by its tag.
   */
  public static final SparseIntArray sViewsWithIds = null;

  public final ImageView frameImage;

  /**
   * Starts at -1. The constructor's invalidateAll sets it to 1, executeBindings sets it to 0, and
   * hasPendingBindings reports any nonzero value.
   */
  public long dirtyFlags = -1L;

  public VideoThumbItemBinding(DataBindingComponent bindingComponent, View root) {
    // One binding slot: index 0 is the root ImageView.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  public VideoThumbItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.frameImage = (ImageView) bindings[0];
    // Clears the tag that mapBindings used to find the view.
    this.frameImage.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first rebind.
    invalidateAll();
  }

  public static VideoThumbItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static VideoThumbItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return (VideoThumbItemBinding) inflateInternal(inflater, R.layout.layout_item_video_thumb, root, attachToRoot, component);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  protected void executeBindings() {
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

  /**
   * There are no observable fields, so no change ever asks for a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    return false;
  }
}
