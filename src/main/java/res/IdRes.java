package res;

import com.fenvaro.audiotool.R;

/**
 * View ids the volume dialog reacts to.
 */
public final class IdRes {
    public static final int percentCancel = R.id.percentCancel;
    public static final int percentConfirm = R.id.percentConfirm;
    public static final int percentDecrease = R.id.percentDecrease;
    public static final int percentIncrease = R.id.percentIncrease;
    public static final int page_list_app_bar = R.id.page_list_app_bar;
    public static final int page_list_toolbar = R.id.page_list_toolbar;
    public static final int page_list_first_text = R.id.page_list_first_text;
    public static final int page_list_recycler = R.id.page_list_recycler;
    public static final int page_list_image = R.id.page_list_image;
    public static final int page_list_second_recycler = R.id.page_list_second_recycler;
    public static final int toolbar_list_app_bar = R.id.toolbar_list_app_bar;
    public static final int toolbar_list_toolbar = R.id.toolbar_list_toolbar;
    public static final int toolbar_list_text = R.id.toolbar_list_text;
    public static final int list_title = R.id.list_title;
    public static final int toolbar_list_recycler = R.id.toolbar_list_recycler;
    public static final int simple_list_app_bar = R.id.simple_list_app_bar;
    public static final int simple_list_toolbar = R.id.simple_list_toolbar;
    public static final int simple_list_action_text = R.id.simple_list_action_text;
    public static final int simple_list_recycler = R.id.simple_list_recycler;
    public static final int addMedia = R.id.add_media;
    public static final int video_editor_app_bar = R.id.video_editor_app_bar;
    public static final int video_editor_toolbar = R.id.video_editor_toolbar;
    public static final int video_editor_label = R.id.video_editor_label;
    public static final int video_editor_bottom_bar = R.id.video_editor_bottom_bar;
    public static final int video_editor_view = R.id.video_editor_view;
    public static final int video_editor_control_view = R.id.video_editor_control_view;
    public static final int video_editor_name_edit = R.id.video_editor_name_edit;
    public static final int video_editor_second_step = R.id.video_editor_second_step;
    public static final int video_editor_first_step = R.id.video_editor_first_step;
    public static final int video_editor_start_text = R.id.video_editor_start_text;
    public static final int video_editor_range_thumb = R.id.video_editor_range_thumb;
    public static final int video_editor_track_layout = R.id.video_editor_track_layout;
    public static final int video_editor_thumb_image = R.id.video_editor_thumb_image;
    public static final int video_editor_volume_seek_bar = R.id.video_editor_volume_seek_bar;
    public static final int video_editor_duration_text = R.id.video_editor_duration_text;
    public static final int video_editor_bottom_layout = R.id.video_editor_bottom_layout;
    public static final int play_image = R.id.play_image;
    public static final int time_text = R.id.time_text;
    public static final int cover_image = R.id.cover_image;
    public static final int title_text = R.id.title_text;
    public static final int video_editor_thumb_recycler = R.id.video_editor_thumb_recycler;
    public static final int video_editor_top_layout = R.id.video_editor_top_layout;
    public static final int video_editor_first_recycler = R.id.video_editor_first_recycler;
    public static final int video_editor_center_text = R.id.video_editor_center_text;
    public static final int video_editor_right_text = R.id.video_editor_right_text;
    public static final int video_editor_left_text = R.id.video_editor_left_text;
    public static final int video_editor_progress_seek_bar = R.id.video_editor_progress_seek_bar;
    public static final int video_editor_filter_recycler = R.id.video_editor_filter_recycler;
    public static final int video_editor_effect_recycler = R.id.video_editor_effect_recycler;
    public static final int gif_app_bar = R.id.gif_app_bar;
    public static final int gif_toolbar = R.id.gif_toolbar;
    public static final int gif_label = R.id.gif_label;
    public static final int gif_editor_view = R.id.gif_editor_view;
    public static final int gif_control_view = R.id.gif_control_view;
    public static final int gif_name_edit = R.id.gif_name_edit;
    public static final int gif_range_view = R.id.gif_range_view;
    public static final int gif_time_label = R.id.gif_time_label;
    public static final int gif_start_text = R.id.gif_start_text;
    public static final int gif_duration_text = R.id.gif_duration_text;
    public static final int gif_end_text = R.id.gif_end_text;
    public static final int gif_range_seek_bar = R.id.gif_range_seek_bar;
    public static final int gif_settings_layout = R.id.gif_settings_layout;
    public static final int gif_fps_recycler = R.id.gif_fps_recycler;
    public static final int gif_scale_seek_bar = R.id.gif_scale_seek_bar;
    public static final int gif_scale_text = R.id.gif_scale_text;
    public static final int gif_scale_label = R.id.gif_scale_label;
    public static final int gif_size_text = R.id.gif_size_text;
    public static final int gif_bottom_layout = R.id.gif_bottom_layout;
    public static final int dirSelector = R.id.explore_dir_selector;
    public static final int selectedBarOpen = R.id.explore_selected_bar;
    public static final int dirDropArea = R.id.explore_dir_drop_area;
    public static final int searchButton = R.id.clip_preview_icon;
    public static final int confirmButton = R.id.clip_subtitle;
    public static final int selectedDropArea = R.id.explore_selected_drop_area;
    public static final int selectedBarClose = R.id.explore_selected_close;
    public static final int selectedBarCollapse = R.id.explore_selected_collapse;
    public static final int clearSelectedButton = R.id.clip_left_label;
    public static final int searchCancelButton = R.id.explore_search_cancel;
    public static final int searchClearButton = R.id.explore_search_clear;
    public static final int morePermissionButton = R.id.explore_more_permission;
    public static final int singleItemEditDestination = R.id.nav_video_clip_editor;
    public static final int singleItemDestination = R.id.nav_video_clip_editor;
    public static final int defaultDestination = R.id.nav_media_transcode;
    public static final int alternateDestination = R.id.nav_media_transcode;
    public static final int quickToolDestination = R.id.nav_audio_clip;
    public static final int directToolDestination = R.id.nav_video_gif;
    public static final int giftSwitch = R.id.gift_switch_view;
    public static final int messageText = R.id.permission_choice_message;
    public static final int choiceGroup = R.id.permission_choice_group;
    public static final int optionYes = R.id.permission_choice_yes;
    public static final int optionNo = R.id.permission_choice_no;

    private IdRes() {
    }
}
