/*
 * Gives the binding code role names for layout resources; each constant equals the R.layout id
 * named beside it.
 */
package app;

import com.fenvaro.audiotool.R;

/**
 * Layouts the bindings inflate.
 */
public final class LayoutIds {
    public static final int timelineEditor = R.layout.fragment_audio_clip;
    public static final int editorControls = R.layout.fade_dialog_layout;
    public static final int controlPanel = R.layout.volume_dialog_layout;
    public static final int audioOutputItem = R.layout.audio_output_item;
    public static final int progressMarquee = R.layout.audio_transcode_item_list;

    private LayoutIds() {
    }
}
