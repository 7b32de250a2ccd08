/*
 * Aliases for the custom views' styleable ids. Each int[] is an attribute set to pass to
 * obtainStyledAttributes. Each int field is an index into the TypedArray that call returns for
 * that set.
 */
package res;

import com.fenvaro.audiotool.R;

/**
 * Attributes of the custom views.
 */
public final class Styleable {
    /**
     * The attribute set, followed by its indexes for spacing, text color and text size.
     */
    public static final int[] CTimeStepView = R.styleable.CTimeStepView;
    public static final int CTimeStepView_spacing = R.styleable.CTimeStepView_spacing;
    public static final int CTimeStepView_textColor = R.styleable.CTimeStepView_textColor;
    public static final int CTimeStepView_textSize = R.styleable.CTimeStepView_textSize;
    /**
     * Play and pause icons are read from this set at these indexes.
     */
    public static final int[] ControlView = R.styleable.ControlView;
    public static final int ControlView_playIcon = R.styleable.ControlView_playIcon;
    public static final int ControlView_pauseIcon = R.styleable.ControlView_pauseIcon;
    /**
     * Corner radius and duration in seconds of the frame strip.
     */
    public static final int[] FrameStripView = R.styleable.FrameStripView;
    public static final int FrameStripView_cornerRadius = R.styleable.FrameStripView_cornerRadius;
    public static final int FrameStripView_durationSeconds = R.styleable.FrameStripView_durationSeconds;

    private Styleable() {
    }
}
