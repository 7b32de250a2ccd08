/*
 * Constant aliases for string resource ids, so shared screens can reach them without importing R.
 * Many names differ from their resources, so check the right-hand id before reusing one.
 */
package res;

import com.fenvaro.audiotool.R;

/**
 * String resources the shared screens use.
 */
public final class StringRes {
    /**
     * The C__ names are the texts of the permission dialog: title, description, deny, settings and
     * the denial toast.
     */
    public static final int C__permission = R.string.permission_title;
    public static final int C__permission_descrption = R.string.permission_description;
    public static final int C__deny = R.string.permission_deny;
    public static final int C__settings = R.string.permission_settings;
    public static final int C__deny_toast = R.string.permission_denied_toast;
    public static final int minSelectionHint = R.string.picker_min_selection;
    public static final int mediaTypeName = R.string.picker_media_files;
    public static final int clearSelectedMessage = R.string.picker_clear_message;
    /**
     * Allow choice and message of the permission prompt, separate from the C__ dialog strings.
     */
    public static final int optionYesText = R.string.permission_choice_allow;
    public static final int permissionMessage = R.string.permission_choice_message;
    public static final int invalidFileName = R.string.invalid_file_name;
    public static final int fileAlreadyExists = R.string.file_already_exists;
    public static final int playbackError = R.string.playback_error;
    public static final int processed_label = R.string.processed_label;
    public static final int item_count_message = R.string.item_count_message;
    public static final int transcode_failed = R.string.transcode_failed;
    public static final int exit_confirm_message = R.string.exit_confirm_message;
    public static final int mediaSavedTitle = R.string.media_saved_title;
    /**
     * Despite its name, this is the waveform-failure text.
     */
    public static final int thumbnail_message = R.string.clip_waveform_failed;
    public static final int clip_too_short = R.string.clip_too_short;
    public static final int empty_list_format = R.string.clip_empty_list;
    public static final int empty_list_subject = R.string.clip_empty_subject;
    public static final int not_ready = R.string.clip_not_ready;
    /**
     * Titles of the convert, merge and mix screens. The cut title sits under the default name.
     */
    public static final int tool_title_12800 = R.string.clip_title_convert;
    public static final int tool_title_12802 = R.string.clip_title_merge;
    public static final int tool_title_12803 = R.string.clip_title_mix;
    public static final int tool_title_default = R.string.clip_title_cut;
    public static final int music_start = R.string.music_start;
    public static final int music_end = R.string.music_end;
    public static final int exit_dialog_confirm = R.string.exit_dialog_confirm;
    public static final int coins_label = R.string.coins_label;
    /**
     * Three separate message strings of the coins dialog.
     */
    public static final int coins_message_1 = R.string.coins_message_1;
    public static final int coins_message_2 = R.string.coins_message_2;
    public static final int coins_message_3 = R.string.coins_message_3;
    public static final int loading_hint = R.string.loading_hint;
    public static final int update_title = R.string.update_title;
    public static final int update_install = R.string.update_install;
    public static final int ad_load_failed = R.string.ad_load_failed;
    public static final int load_media_failed = R.string.load_media_failed;
    /**
     * Same resource as load_media_failed, so both names give the same text.
     */
    public static final int loadFailed = R.string.load_media_failed;

    private StringRes() {
    }
}
