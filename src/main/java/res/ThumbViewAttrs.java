/*
 * Aliases for one attribute set that the range thumbnail views and their slider share. STYLEABLE
 * goes to obtainStyledAttributes, and each int constant indexes the returned TypedArray.
 */
package res;

import com.fenvaro.audiotool.R;

/**
 * Attributes shared by the range thumbnail views and their slider.
 */
public final class ThumbViewAttrs {
    public static final int[] STYLEABLE = R.styleable.ThumbView;
    /**
     * The remaining constants index range limit, margins, corners, thumb color and label text
     * style within STYLEABLE.
     */
    public static final int MAX_RANGE = R.styleable.ThumbView_maxRange;
    public static final int RANGE_MARGIN_START = R.styleable.ThumbView_rangeMarginStart;
    public static final int RANGE_MARGIN_VERTICAL = R.styleable.ThumbView_rangeMarginVertical;
    public static final int CORNER_RADIUS = R.styleable.ThumbView_cornerRadius;
    public static final int THUMB_COLOR = R.styleable.ThumbView_thumbColor;
    public static final int LABEL_TEXT = R.styleable.ThumbView_labelText;
    public static final int LABEL_TEXT_COLOR = R.styleable.ThumbView_labelTextColor;
    public static final int LABEL_TEXT_SIZE = R.styleable.ThumbView_labelTextSize;

    private ThumbViewAttrs() {
    }
}
