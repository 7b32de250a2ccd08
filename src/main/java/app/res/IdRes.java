/*
 * Gathers view, menu and other ids from R under local names. Some match the resource name and some
 * are renamed, for example message_text holds R.id.confirm_message. Callers compare a clicked
 * view's id against these fields, as SavedMediaAdapter does with itemCover and itemAction to open
 * a preview.
 */
package app.res;

import com.fenvaro.audiotool.R;

/**
 * View and menu ids the audio cutter and its dialogs react to.
 */
public final class IdRes {
    /**
     * Cutter and dialog controls: cancel and confirm, minus and plus steps and seek bars for start
     * and end, then the volume, fade, play, replay, reset and set-point buttons.
     */
    public static final int music_cancel = R.id.music_cancel;
    public static final int music_confirm = R.id.music_confirm;
    public static final int start_minus = R.id.start_minus;
    public static final int start_plus = R.id.start_plus;
    public static final int end_minus = R.id.end_minus;
    public static final int end_plus = R.id.end_plus;
    public static final int start_seek_bar = R.id.start_seek_bar;
    public static final int end_seek_bar = R.id.end_seek_bar;
    public static final int volume_button = R.id.volume_button;
    public static final int fade_button = R.id.fade_button;
    public static final int play_button = R.id.play_button;
    public static final int replay_button = R.id.replay_button;
    public static final int reset_button = R.id.reset_button;
    public static final int set_start_button = R.id.set_start_button;
    public static final int set_end_button = R.id.set_end_button;
    public static final int menu_save = R.id.menu_save;
    /**
     * Holds the same value as play_button, so either name matches the same view.
     */
    public static final int PLAY_BUTTON = R.id.play_button;
    /**
     * SavedMediaAdapter treats a click on itemCover and a click on itemAction alike: both open the
     * item's preview.
     */
    public static final int itemAction = R.id.item_action;
    public static final int itemContent = R.id.item_content;
    public static final int itemCover = R.id.item_cover;
    public static final int media_item_layout = R.id.media_item_layout;
    public static final int simple_item_layout = R.id.simple_item_layout;
    /**
     * message_text and cancel_button hold the confirm_ ids, while ok_button keeps its resource
     * name.
     */
    public static final int message_text = R.id.confirm_message;
    public static final int ok_button = R.id.ok_button;
    public static final int cancel_button = R.id.confirm_cancel;
    public static final int menuPreview = R.id.menu_preview;
    public static final int menuEdit = R.id.menu_edit;
    public static final int menuShare = R.id.menu_share;
    public static final int menuRename = R.id.menu_rename;
    public static final int menuInfo = R.id.menu_info;
    public static final int menuDelete = R.id.menu_delete;
    /**
     * These two, like export_destination, hold nav_-prefixed ids under names of their own.
     */
    public static final int videoEditFragment = R.id.nav_video_clip_editor;
    public static final int audioEditFragment = R.id.nav_audio_clip;
    public static final int CLOSE = R.id.close;
    public static final int info_name = R.id.info_name;
    public static final int info_size = R.id.info_size;
    public static final int info_path = R.id.info_path;
    public static final int info_date = R.id.info_date;
    public static final int info_duration = R.id.info_duration;
    public static final int info_resolution = R.id.info_resolution;
    public static final int info_resolution_label = R.id.info_resolution_label;
    public static final int info_type = R.id.info_type;
    public static final int export_destination = R.id.nav_media_transcode;

    private IdRes() {
    }
}
