/*
 * Re-exposes view ids from the generated R class as public static final ints under the same names,
 * grouped by prefix into timeline, clip and trim sets. Each field holds the R.id value it names,
 * so code can reach these ids through this class instead of through R.
 */
package app.pool;

import com.fenvaro.audiotool.R;

/**
 * View ids of the timeline editor layout.
 */
public final class IdRes {
    /**
     * Timeline group: the twelve ids from timeline_app_bar to timeline_guideline, including two
     * card icon and text pairs told apart by the second_ prefix.
     */
    public static final int timeline_app_bar = R.id.timeline_app_bar;
    public static final int timeline_toolbar = R.id.timeline_toolbar;
    public static final int timeline_toolbar_title = R.id.timeline_toolbar_title;
    public static final int timeline_range_view = R.id.timeline_range_view;
    public static final int timeline_range_text = R.id.timeline_range_text;
    public static final int timeline_step_start = R.id.timeline_step_start;
    public static final int timeline_step_end = R.id.timeline_step_end;
    public static final int timeline_card_icon = R.id.timeline_card_icon;
    public static final int timeline_card_text = R.id.timeline_card_text;
    public static final int timeline_second_card_icon = R.id.timeline_second_card_icon;
    public static final int timeline_second_card_text = R.id.timeline_second_card_text;
    public static final int timeline_guideline = R.id.timeline_guideline;
    /**
     * Clip group: eighteen ids from clip_app_bar to clip_thumb_list. Each must exist as an R.id
     * entry, so removing or renaming the view id in its layout stops this file from compiling.
     */
    public static final int clip_app_bar = R.id.clip_app_bar;
    public static final int clip_toolbar = R.id.clip_toolbar;
    public static final int clip_preview_icon = R.id.clip_preview_icon;
    public static final int clip_subtitle = R.id.clip_subtitle;
    public static final int clip_second_list = R.id.clip_second_list;
    public static final int clip_icon = R.id.clip_icon;
    public static final int clip_overlay = R.id.clip_overlay;
    public static final int clip_bottom_bar = R.id.clip_bottom_bar;
    public static final int clip_effect_list = R.id.clip_effect_list;
    public static final int clip_animation = R.id.clip_animation;
    public static final int clip_empty_text = R.id.clip_empty_text;
    public static final int clip_footer = R.id.clip_footer;
    public static final int clip_left_label = R.id.clip_left_label;
    public static final int clip_right_label = R.id.clip_right_label;
    public static final int clip_close_icon = R.id.clip_close_icon;
    public static final int clip_list = R.id.clip_list;
    public static final int clip_panel_right = R.id.clip_panel_right;
    public static final int clip_thumb_list = R.id.clip_thumb_list;
    /**
     * Trim group: fourteen ids from trim_app_bar to trim_footer. Where both groups have one, they
     * are named like their clip_ counterparts, such as the thumb list, effect list and footer.
     */
    public static final int trim_app_bar = R.id.trim_app_bar;
    public static final int trim_toolbar = R.id.trim_toolbar;
    public static final int trim_title_text = R.id.trim_title_text;
    public static final int trim_thumb_list = R.id.trim_thumb_list;
    public static final int trim_icon = R.id.trim_icon;
    public static final int trim_panel = R.id.trim_panel;
    public static final int trim_track_list = R.id.trim_track_list;
    public static final int trim_header_layout = R.id.trim_header_layout;
    public static final int trim_list = R.id.trim_list;
    public static final int trim_end_label = R.id.trim_end_label;
    public static final int trim_start_label = R.id.trim_start_label;
    public static final int trim_seek_bar = R.id.trim_seek_bar;
    public static final int trim_effect_list = R.id.trim_effect_list;
    public static final int trim_footer = R.id.trim_footer;

    /**
     * Private so that this class, which holds only constants, cannot be instantiated from outside.
     */
    private IdRes() {
    }
}
