/*
 * Gives the binding code role names for view ids; each constant holds the R.id value named beside
 * it. Because the generated R fields are literal constants, these values are inlined into the code
 * that reads them, which must be recompiled when ids change.
 */
package app;

import com.fenvaro.audiotool.R;

/**
 * View ids the bindings look up.
 */
public final class ViewIds {
    /**
     * speedSeekBar is the view with id start_seek_bar, and volumeSeekBar below is the one with
     * end_seek_bar.
     */
    public static final int speedSeekBar = R.id.start_seek_bar;
    public static final int volumeSeekBar = R.id.end_seek_bar;
    public static final int rightText = R.id.rightText;
    public static final int leftText = R.id.leftText;
    public static final int startText = R.id.startText;
    public static final int endText = R.id.endText;
    public static final int speedText = R.id.speedText;
    public static final int volumeText = R.id.volumeText;
    public static final int durationLabel = R.id.durationLabel;
    public static final int positionText = R.id.positionText;
    public static final int editorLayout = R.id.editorLayout;
    public static final int titleLabel = R.id.titleLabel;
    public static final int panelLayout = R.id.panelLayout;
    public static final int artworkImage = R.id.artworkImage;
    public static final int timeText = R.id.timeText;
    public static final int seekBar = R.id.seekBar;
    public static final int secondLabel = R.id.secondLabel;
    public static final int thirdLabel = R.id.thirdLabel;
    public static final int fourthLabel = R.id.fourthLabel;
    public static final int labelText = R.id.labelText;
    public static final int artistText = R.id.artist_text;
    public static final int durationText = R.id.duration_text;
    public static final int marqueeText = R.id.marquee_text;
    public static final int progressBar = R.id.progress_bar;
    public static final int progressText = R.id.progress_text;

    private ViewIds() {
    }
}
