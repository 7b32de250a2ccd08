/*
 * Connects the data-binding layouts in this module to their generated binding classes. A static
 * table turns each layout resource id into a case number from 1 to 6. getDataBinder uses that
 * number to check the view's tag and build the matching binding, and getLayoutId maps a tag string
 * back to its layout id. collectDependencies returns the mappers of the other modules, and
 * convertBrIdToString looks up names in BR.NAMES.
 */
package com.fenvaro.audiotool;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.BR;

import app.ui.binding2.CardToolsBindingImpl;
import app.ui.binding2.FragmentHostBindingImpl;
import app.ui.binding2.HomeBindingImpl;
import binding.MediaFeatureItemAdapterBindingImpl;
import binding.VideoFeatureItemAdapterBindingImpl;
import app.ui.binding2.VideoToolsBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are the case numbers used in getDataBinder.
     * SparseIntArray.get returns 0 for a missing key, so 0 means the layout does not belong to
     * this module.
     */
    public static final SparseIntArray layoutIds;

    static {
        // The initial capacity of 6 matches the six entries below. Adding a layout needs a new
        // entry here, a new case in getDataBinder and a new tag in getLayoutId.
        layoutIds = new SparseIntArray(6);
        layoutIds.put(R.layout.fragment_setting, 1);
        layoutIds.put(R.layout.home_audio_tools, 2);
        layoutIds.put(R.layout.home_video_tools, 3);
        layoutIds.put(R.layout.main_fragment, 4);
        layoutIds.put(R.layout.media_feature_item_adapter, 5);
        layoutIds.put(R.layout.video_feature_item_adapter, 6);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 5 matches the five mappers added below.
        ArrayList dependencies = new ArrayList(5);
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        dependencies.add(new com.fenvaro.timeline.DataBinderMapperImpl());
        dependencies.add(new com.fenvaro.videotools.DataBinderMapperImpl());
        dependencies.add(new com.fenvaro.videotools.commomlib.DataBinderMapperImpl());
        dependencies.add(new com.fenvaro.videotoolui.DataBinderMapperImpl());
        return dependencies;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // A layout not in the table gives 0 here.
        int layoutIndex = layoutIds.get(layoutId);
        // Only a positive case number is a layout mapped here. Anything else skips to the null
        // return at the end.
        if (layoutIndex > 0) {
            Object tag = view.getTag();
            // A mapped layout must carry a tag. A null tag skips the switch and reaches the "view
            // must have a tag" exception.
            if (tag != null) {
                // Binding classes are not named after their layouts: fragment_setting builds
                // FragmentHostBindingImpl and main_fragment builds HomeBindingImpl. The pairing
                // exists only in this switch. For example, main_fragment gives 4, and a tag equal
                // to "layout/main_fragment_0" returns HomeBindingImpl. Any other tag throws.
                switch (layoutIndex) {
                    case 1:
                        if ("layout/fragment_setting_0".equals(tag)) {
                            return new FragmentHostBindingImpl(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
                    case 2:
                        if ("layout/home_audio_tools_0".equals(tag)) {
                            return new CardToolsBindingImpl(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for home_audio_tools is invalid. Received: " + tag);
                    case 3:
                        if ("layout/home_video_tools_0".equals(tag)) {
                            return new VideoToolsBindingImpl(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for home_video_tools is invalid. Received: " + tag);
                    case 4:
                        if ("layout/main_fragment_0".equals(tag)) {
                            return new HomeBindingImpl(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for main_fragment is invalid. Received: " + tag);
                    case 5:
                        if ("layout/media_feature_item_adapter_0".equals(tag)) {
                            return new MediaFeatureItemAdapterBindingImpl(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for media_feature_item_adapter is invalid. Received: " + tag);
                    case 6:
                        if ("layout/video_feature_item_adapter_0".equals(tag)) {
                            return new VideoFeatureItemAdapterBindingImpl(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for video_feature_item_adapter is invalid. Received: " + tag);
                    // Reached only if layoutIds holds a value that has no case here.
                    default:
                        return null;
                }
            }
            // A view whose layout is mapped here but has no tag is rejected instead of returning
            // null.
            throw new RuntimeException("view must have a tag");
        }
        // Unknown layouts return null.
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same as an unrecognised tag.
        if (tag == null) {
            return 0;
        }
        // These strings must stay equal to the tags checked in getDataBinder, or a tag would map
        // to a layout that its binder rejects.
        switch (tag) {
            case "layout/fragment_setting_0":
                return R.layout.fragment_setting;
            case "layout/home_audio_tools_0":
                return R.layout.home_audio_tools;
            case "layout/home_video_tools_0":
                return R.layout.home_video_tools;
            case "layout/main_fragment_0":
                return R.layout.main_fragment;
            case "layout/media_feature_item_adapter_0":
                return R.layout.media_feature_item_adapter;
            case "layout/video_feature_item_adapter_0":
                return R.layout.video_feature_item_adapter;
            default:
                return 0;
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int id) {
        // Ids outside the array give null instead of throwing. A negative id, or one equal to
        // BR.NAMES.length, returns null.
        return id >= 0 && id < BR.NAMES.length ? BR.NAMES[id] : null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // This overload never builds a binding. It only checks views[0]: for a mapped layout, a
        // missing tag throws. Null or empty arrays, unmapped layouts and tagged views all return
        // null.
        if (views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
