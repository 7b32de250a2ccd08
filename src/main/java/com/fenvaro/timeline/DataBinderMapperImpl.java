/*
 * Data-binding mapper for two item layouts in this module. getDataBinder turns a layout resource
 * id into a local constant through a lookup table, checks that the root view's tag names that
 * exact layout, and only then builds the matching generated binding. getLayoutId maps the tag
 * strings back to resource ids, and convertBrIdToString names the bindable ids.
 * collectDependencies adds the base adapters mapper so the data-binding runtime can look there for
 * anything not handled here.
 */
package com.fenvaro.timeline;

import databinding.VideoThumbItemBinding;
import databinding.WarpVideoThumbItemBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LAYOUTITEMVIDEOTHUMB = 1;

  private static final int LAYOUT_LAYOUTITEMWARPVIDEOTHUMB = 2;

  /**
   * Keys are layout resource ids and values are the local constants. SparseIntArray.get yields 0
   * for a missing key, which is why the constants start at 1 and callers test for a value above 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_video_thumb, LAYOUT_LAYOUTITEMVIDEOTHUMB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_warp_video_thumb, LAYOUT_LAYOUTITEMWARPVIDEOTHUMB);
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/layout_item_video_thumb_0".equals(tag)) {
      return R.layout.layout_item_video_thumb;
    }
    if ("layout/layout_item_warp_video_thumb_0".equals(tag)) {
      return R.layout.layout_item_warp_video_thumb;
    }
    // 0 signals a tag that names neither layout.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    switch (localId) {
      case app.BR._all: return "_all";
      case app.BR.clickListener: return "clickListener";
      case app.BR.context: return "context";
      case app.BR.item: return "item";
      case app.BR.moreClickListener: return "moreClickListener";
      case app.BR.onClick: return "onClick";
      case app.BR.track: return "track";
      case app.BR.viewModel: return "viewModel";
    }
    // Unknown ids give null rather than a name.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout id from outside this module maps to 0 and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must exist and match the layout's "_0" tag string exactly. A missing tag throws
      // RuntimeException and a different tag throws IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTITEMVIDEOTHUMB: {
          if("layout/layout_item_video_thumb_0".equals(tag)) {
            return new VideoThumbItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_video_thumb is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMWARPVIDEOTHUMB: {
          if("layout/layout_item_warp_video_thumb_0".equals(tag)) {
            return new WarpVideoThumbItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_warp_video_thumb is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The multi-root variant returns null for a null or empty array. For either known layout it
    // only checks that the first root has a tag: it throws when the tag is missing and otherwise
    // returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
