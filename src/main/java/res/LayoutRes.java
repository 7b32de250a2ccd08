/*
 * Constant aliases for layout resource ids. The names do not follow the files, so page_list is the
 * media store layout and simple_list is the transcode layout.
 */
package res;

import com.fenvaro.audiotool.R;

/**
 * Layout resources the shared screens use.
 */
public final class LayoutRes {
    public static final int page_list = R.layout.fragment_media_store;
    public static final int simple_list = R.layout.fragment_media_transcode;
    public static final int video_editor = R.layout.fragment_video_clip_editor;
    /**
     * Points at the GIF editor layout.
     */
    public static final int range_editor = R.layout.fragment_video_gif_editor;
    public static final int dialog_exit_ad = R.layout.dialog_exit_ad;
    public static final int dialog_coins = R.layout.dialog_coins;
    public static final int dialog_in_app_update = R.layout.dialog_in_app_update;
    public static final int activityAudioClip = R.layout.activity_audio_clip;

    private LayoutRes() {
    }
}
