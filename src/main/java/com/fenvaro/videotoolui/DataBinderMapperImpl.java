/*
 * Resolves data-binding objects for the layouts of this module in two steps: a layout resource id
 * is turned into a local index from 1 to 29 through a static table, then the root view's tag is
 * checked against the one string expected for that layout before the matching binding class is
 * built. getLayoutId works the other way, from a tag string back to the layout resource id, and
 * convertBrIdToString turns a binding-variable id into its name through BR.NAMES. The static table
 * is filled once when the class loads and is shared by every instance. collectDependencies returns
 * four more mapper instances, from other modules and the base adapters, for the caller to use
 * alongside this one.
 */
package com.fenvaro.videotoolui;

import app.BR;
import app.res.LayoutRes;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper so bindings can be requested by layout id or by tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each layout resource id to a dense index from 1 to 29 that the switch in getDataBinder
   * uses. The capacity of 29 matches the entries put below. SparseIntArray.get returns 0 for an
   * absent key, so 0 means the layout is not one of this module's.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(29);

  static {
    // The indices must stay in step with the case labels in getDataBinder. Adding a layout means a
    // new put here, a new case there with its tag, and a new tag in getLayoutId.
    layoutIds.put(LayoutRes.ALBUMS_SELECT_ITEM_LIST, 1);
    layoutIds.put(LayoutRes.ARTS_SELECT_ITEM_LIST, 2);
    layoutIds.put(LayoutRes.AUDIO_OUTPUT_ITEM, 3);
    layoutIds.put(LayoutRes.AUDIO_TRANSCODE_ITEM_LIST, 4);
    layoutIds.put(LayoutRes.FADE_DIALOG_LAYOUT, 5);
    layoutIds.put(LayoutRes.FRAGMENT_AUDIO_CLIP, 6);
    layoutIds.put(LayoutRes.FRAGMENT_MEDIA_EXPLORE, 7);
    layoutIds.put(LayoutRes.FRAGMENT_MEDIA_LIST, 8);
    layoutIds.put(LayoutRes.FRAGMENT_MEDIA_SAVED, 9);
    layoutIds.put(LayoutRes.FRAGMENT_MEDIA_STORE, 10);
    layoutIds.put(LayoutRes.FRAGMENT_MEDIA_TRANSCODE, 11);
    layoutIds.put(LayoutRes.FRAGMENT_VIDEO_CLIP_EDITOR, 12);
    layoutIds.put(LayoutRes.FRAGMENT_VIDEO_GIF_EDITOR, 13);
    layoutIds.put(LayoutRes.IMAGE_DIALOG_LAYOUT, 14);
    layoutIds.put(LayoutRes.MEDIA_EXPLORE_ITEM_LIST, 15);
    layoutIds.put(LayoutRes.MEDIA_EXPLORE_SELECTED_ITEM_LIST, 16);
    layoutIds.put(LayoutRes.MEDIA_LIST_ITEM_LIST, 17);
    layoutIds.put(LayoutRes.MEDIA_PLAYER_LAYOUT, 18);
    layoutIds.put(LayoutRes.MEDIA_SAVED_ITEM_LIST, 19);
    layoutIds.put(LayoutRes.MEDIA_STORE_ITEM_LIST, 20);
    layoutIds.put(LayoutRes.RATIO_DIALOG_LAYOUT, 21);
    layoutIds.put(LayoutRes.RATIO_ITEM, 22);
    layoutIds.put(LayoutRes.SPEED_CUSTOM_DIALOG_LAYOUT, 23);
    layoutIds.put(LayoutRes.VIDEO_DIALOG_LAYOUT, 24);
    layoutIds.put(LayoutRes.VIDEO_FPS_ITEM, 25);
    layoutIds.put(LayoutRes.VIDEO_QUALITY_ITEM, 26);
    layoutIds.put(LayoutRes.VIDEO_ROTATE_ITEM, 27);
    layoutIds.put(LayoutRes.VIDEO_SPEED_ITEM, 28);
    layoutIds.put(LayoutRes.VOLUME_DIALOG_LAYOUT, 29);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, LayoutRes.RATIO_ITEM gives 22. An id that is not in the table gives 0 and falls
    // straight through to the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag is the only check that the view matches the requested layout. A
      // missing tag fails at once with a RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string ending in _0 and builds one binding class. Any
      // other tag throws IllegalArgumentException, and the message names both the layout and the
      // tag received.
      switch(localizedLayoutId) {
        case  1: {
          // equals is called on the literal, so a tag that is not a String fails the comparison
          // and reaches the throw instead of raising ClassCastException.
          if ("layout/albums_select_item_list_0".equals(tag)) {
            return new app.ui.binding.AlbumsSelectItemListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for albums_select_item_list is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/arts_select_item_list_0".equals(tag)) {
            return new app.ui.binding.ArtsSelectItemListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for arts_select_item_list is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/audio_output_item_0".equals(tag)) {
            // The binding class is fixed per case and is not derived from the layout name:
            // audio_output_item is bound by SingleLabelBindingImpl. Changing which class a layout
            // gets means editing its case.
            return new app.ui.binding.SingleLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_output_item is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/audio_transcode_item_list_0".equals(tag)) {
            return new app.ui.binding.ProgressMarqueeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_transcode_item_list is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fade_dialog_layout_0".equals(tag)) {
            return new app.ui.binding.EditorControlsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fade_dialog_layout is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_audio_clip_0".equals(tag)) {
            // Like case 3, this layout's binding class has a different name from the layout:
            // fragment_audio_clip builds TimelineToolbarBinding.
            return new app.ui.binding.TimelineToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_clip is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_media_explore_0".equals(tag)) {
            return new app.ui.binding.ClipDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_media_explore is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_media_list_0".equals(tag)) {
            return new app.ui.binding.TrimSeekBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_media_list is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_media_saved_0".equals(tag)) {
            return new app.ui.binding.ToolbarRecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_media_saved is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_media_store_0".equals(tag)) {
            return new app.ui.binding.PageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_media_store is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_media_transcode_0".equals(tag)) {
            return new app.ui.binding.SimpleListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_media_transcode is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_video_clip_editor_0".equals(tag)) {
            return new app.ui.binding.VideoEditorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_clip_editor is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_video_gif_editor_0".equals(tag)) {
            return new app.ui.binding.FragmentVideoGifEditorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_gif_editor is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/image_dialog_layout_0".equals(tag)) {
            return new app.ui.binding.ImageDialogLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for image_dialog_layout is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/media_explore_item_list_0".equals(tag)) {
            return new app.ui.binding.MediaExploreItemListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for media_explore_item_list is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/media_explore_selected_item_list_0".equals(tag)) {
            return new app.ui.binding.MediaExploreSelectedItemListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for media_explore_selected_item_list is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/media_list_item_list_0".equals(tag)) {
            return new app.ui.binding.MediaListItemListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for media_list_item_list is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/media_player_layout_0".equals(tag)) {
            return new app.ui.binding.MediaPlayerLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for media_player_layout is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/media_saved_item_list_0".equals(tag)) {
            return new app.ui.binding.MediaSavedItemListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for media_saved_item_list is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/media_store_item_list_0".equals(tag)) {
            return new app.ui.binding.MediaStoreItemListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_item_list is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/ratio_dialog_layout_0".equals(tag)) {
            return new app.ui.binding.RatioDialogLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ratio_dialog_layout is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/ratio_item_0".equals(tag)) {
            return new app.ui.binding.RatioItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ratio_item is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/speed_custom_dialog_layout_0".equals(tag)) {
            return new app.ui.binding.SpeedCustomDialogLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for speed_custom_dialog_layout is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/video_dialog_layout_0".equals(tag)) {
            return new app.ui.binding.VideoDialogLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for video_dialog_layout is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/video_fps_item_0".equals(tag)) {
            return new app.ui.binding.VideoFpsItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for video_fps_item is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/video_quality_item_0".equals(tag)) {
            return new app.ui.binding.VideoQualityItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for video_quality_item is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/video_rotate_item_0".equals(tag)) {
            return new app.ui.binding.VideoRotateItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for video_rotate_item is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/video_speed_item_0".equals(tag)) {
            return new app.ui.binding.VideoSpeedItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for video_speed_item is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/volume_dialog_layout_0".equals(tag)) {
            // The last index, 29, binds volume_dialog_layout with PlaybackBarBinding. A new layout
            // would take index 30 in both the table and this switch.
            return new app.ui.binding.PlaybackBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for volume_dialog_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in layoutIds. Every index the table holds has a case
    // that either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A known layout whose first view has no tag throws.
      // In every other case the method returns null, because no case here builds a binding from
      // several root views.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 here, because a Java string switch on null would throw
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // The inverse of the tag checks in getDataBinder. Each tag returns the layout id whose case
    // expects that same tag: "layout/ratio_item_0" gives LayoutRes.RATIO_ITEM, which layoutIds
    // maps to 22. Any unknown tag returns 0, the same value the table uses for "not ours".
    switch (tag) {
      case "layout/albums_select_item_list_0":
        return LayoutRes.ALBUMS_SELECT_ITEM_LIST;
      case "layout/arts_select_item_list_0":
        return LayoutRes.ARTS_SELECT_ITEM_LIST;
      case "layout/audio_output_item_0":
        return LayoutRes.AUDIO_OUTPUT_ITEM;
      case "layout/audio_transcode_item_list_0":
        return LayoutRes.AUDIO_TRANSCODE_ITEM_LIST;
      case "layout/fade_dialog_layout_0":
        return LayoutRes.FADE_DIALOG_LAYOUT;
      case "layout/fragment_audio_clip_0":
        return LayoutRes.FRAGMENT_AUDIO_CLIP;
      case "layout/fragment_media_explore_0":
        return LayoutRes.FRAGMENT_MEDIA_EXPLORE;
      case "layout/fragment_media_list_0":
        return LayoutRes.FRAGMENT_MEDIA_LIST;
      case "layout/fragment_media_saved_0":
        return LayoutRes.FRAGMENT_MEDIA_SAVED;
      case "layout/fragment_media_store_0":
        return LayoutRes.FRAGMENT_MEDIA_STORE;
      case "layout/fragment_media_transcode_0":
        return LayoutRes.FRAGMENT_MEDIA_TRANSCODE;
      case "layout/fragment_video_clip_editor_0":
        return LayoutRes.FRAGMENT_VIDEO_CLIP_EDITOR;
      case "layout/fragment_video_gif_editor_0":
        return LayoutRes.FRAGMENT_VIDEO_GIF_EDITOR;
      case "layout/image_dialog_layout_0":
        return LayoutRes.IMAGE_DIALOG_LAYOUT;
      case "layout/media_explore_item_list_0":
        return LayoutRes.MEDIA_EXPLORE_ITEM_LIST;
      case "layout/media_explore_selected_item_list_0":
        return LayoutRes.MEDIA_EXPLORE_SELECTED_ITEM_LIST;
      case "layout/media_list_item_list_0":
        return LayoutRes.MEDIA_LIST_ITEM_LIST;
      case "layout/media_player_layout_0":
        return LayoutRes.MEDIA_PLAYER_LAYOUT;
      case "layout/media_saved_item_list_0":
        return LayoutRes.MEDIA_SAVED_ITEM_LIST;
      case "layout/media_store_item_list_0":
        return LayoutRes.MEDIA_STORE_ITEM_LIST;
      case "layout/ratio_dialog_layout_0":
        return LayoutRes.RATIO_DIALOG_LAYOUT;
      case "layout/ratio_item_0":
        return LayoutRes.RATIO_ITEM;
      case "layout/speed_custom_dialog_layout_0":
        return LayoutRes.SPEED_CUSTOM_DIALOG_LAYOUT;
      case "layout/video_dialog_layout_0":
        return LayoutRes.VIDEO_DIALOG_LAYOUT;
      case "layout/video_fps_item_0":
        return LayoutRes.VIDEO_FPS_ITEM;
      case "layout/video_quality_item_0":
        return LayoutRes.VIDEO_QUALITY_ITEM;
      case "layout/video_rotate_item_0":
        return LayoutRes.VIDEO_ROTATE_ITEM;
      case "layout/video_speed_item_0":
        return LayoutRes.VIDEO_SPEED_ITEM;
      case "layout/volume_dialog_layout_0":
        return LayoutRes.VOLUME_DIALOG_LAYOUT;
      default:
        return 0;
    }
  }

  @Override
  public String convertBrIdToString(int id) {
    // Guards both ends of BR.NAMES. With n names, ids 0 to n-1 return a name, while -1 or n return
    // null instead of throwing ArrayIndexOutOfBoundsException.
    return id >= 0 && id < BR.NAMES.length ? BR.NAMES[id] : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added. Each call builds new mapper instances, and
    // the caller sees them in the order they are added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenvaro.timeline.DataBinderMapperImpl());
    result.add(new com.fenvaro.videotools.DataBinderMapperImpl());
    result.add(new com.fenvaro.videotools.commomlib.DataBinderMapperImpl());
    return result;
  }
}
