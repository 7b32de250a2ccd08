package res;

import com.fenvaro.audiotool.R;

/**
 * Attributes of the custom views.
 */
public final class Styleable {
    public static final int[] CTimeStepView = R.styleable.CTimeStepView;
    public static final int CTimeStepView_spacing = R.styleable.CTimeStepView_spacing;
    public static final int CTimeStepView_textColor = R.styleable.CTimeStepView_textColor;
    public static final int CTimeStepView_textSize = R.styleable.CTimeStepView_textSize;

    private Styleable() {
    }
}
