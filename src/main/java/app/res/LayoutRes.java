/*
 * Collects layout resource ids under constant names for inflating screens, list rows and dialogs.
 * In the upper-case block each name is its resource name in capitals. The later camel-case and
 * lower-case fields may rename their resource, and two of them come from the platform's android.R
 * rather than the app's R.
 */
package app.res;

import com.fenvaro.audiotool.R;

/**
 * Layout resources of the shared screens.
 */
public final class LayoutRes {
    /**
     * Upper-case fields in alphabetical order, each its resource name in capitals: list rows,
     * fragments and dialog layouts.
     */
    public static final int ALBUMS_SELECT_ITEM_LIST = R.layout.albums_select_item_list;
    public static final int ARTS_SELECT_ITEM_LIST = R.layout.arts_select_item_list;
    public static final int AUDIO_OUTPUT_ITEM = R.layout.audio_output_item;
    public static final int AUDIO_TRANSCODE_ITEM_LIST = R.layout.audio_transcode_item_list;
    public static final int FADE_DIALOG_LAYOUT = R.layout.fade_dialog_layout;
    public static final int FRAGMENT_AUDIO_CLIP = R.layout.fragment_audio_clip;
    /**
     * FRAGMENT_MEDIA_EXPLORE, FRAGMENT_MEDIA_LIST and FRAGMENT_MEDIA_SAVED hold the same layouts
     * that app.pool.LayoutRes exposes as clip_list, trim_seek and toolbar_list.
     */
    public static final int FRAGMENT_MEDIA_EXPLORE = R.layout.fragment_media_explore;
    public static final int FRAGMENT_MEDIA_LIST = R.layout.fragment_media_list;
    public static final int FRAGMENT_MEDIA_SAVED = R.layout.fragment_media_saved;
    public static final int FRAGMENT_MEDIA_STORE = R.layout.fragment_media_store;
    public static final int FRAGMENT_MEDIA_TRANSCODE = R.layout.fragment_media_transcode;
    public static final int FRAGMENT_VIDEO_CLIP_EDITOR = R.layout.fragment_video_clip_editor;
    public static final int FRAGMENT_VIDEO_GIF_EDITOR = R.layout.fragment_video_gif_editor;
    public static final int IMAGE_DIALOG_LAYOUT = R.layout.image_dialog_layout;
    public static final int MEDIA_EXPLORE_ITEM_LIST = R.layout.media_explore_item_list;
    public static final int MEDIA_EXPLORE_SELECTED_ITEM_LIST = R.layout.media_explore_selected_item_list;
    public static final int MEDIA_LIST_ITEM_LIST = R.layout.media_list_item_list;
    public static final int MEDIA_PLAYER_LAYOUT = R.layout.media_player_layout;
    public static final int MEDIA_SAVED_ITEM_LIST = R.layout.media_saved_item_list;
    public static final int MEDIA_STORE_ITEM_LIST = R.layout.media_store_item_list;
    public static final int RATIO_DIALOG_LAYOUT = R.layout.ratio_dialog_layout;
    public static final int RATIO_ITEM = R.layout.ratio_item;
    public static final int SPEED_CUSTOM_DIALOG_LAYOUT = R.layout.speed_custom_dialog_layout;
    public static final int VIDEO_DIALOG_LAYOUT = R.layout.video_dialog_layout;
    public static final int VIDEO_FPS_ITEM = R.layout.video_fps_item;
    public static final int VIDEO_QUALITY_ITEM = R.layout.video_quality_item;
    public static final int VIDEO_ROTATE_ITEM = R.layout.video_rotate_item;
    public static final int VIDEO_SPEED_ITEM = R.layout.video_speed_item;
    public static final int VOLUME_DIALOG_LAYOUT = R.layout.volume_dialog_layout;
    /**
     * The name differs from its resource, fragment_menu_gift_switch_view, so search by the R name
     * when tracing where this layout is used.
     */
    public static final int giftSwitchLayout = R.layout.fragment_menu_gift_switch_view;
    public static final int dialog_confirm = R.layout.dialog_confirm;
    public static final int permissionChoices = R.layout.permission_choices;
    public static final int dialog_message = R.layout.dialog_message;
    public static final int dialog_progress = R.layout.dialog_progress;
    /**
     * renameFileDialog and nameEditDialog point at two separate layouts, rename_file_dialog and
     * name_edit_dialog.
     */
    public static final int renameFileDialog = R.layout.rename_file_dialog;
    public static final int nameEditDialog = R.layout.name_edit_dialog;
    /**
     * Platform layouts from android.R, the stock single-line spinner item and its dropdown row,
     * which serve as ArrayAdapter row layouts without an app resource.
     */
    public static final int spinnerItem = android.R.layout.simple_spinner_item;
    public static final int spinnerDropdownItem = android.R.layout.simple_spinner_dropdown_item;
    public static final int activity_video_clip = R.layout.activity_video_clip;

    /**
     * Private so that no instance is made; the class only holds constants.
     */
    private LayoutRes() {
    }
}
