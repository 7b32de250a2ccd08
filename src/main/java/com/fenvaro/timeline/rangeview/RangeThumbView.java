package com.fenvaro.timeline.rangeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

/**
 * The video editor's trim track: a range slider over the clip's time line, in ms.
 */
public class RangeThumbView extends FrameLayout {

    public RangeSliderView rangeView;

    public RangeThumbView(Context context) {
        this(context, null, 0);
    }

    public RangeThumbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rangeView = new RangeSliderView(context, null, 0);
        rangeView.setId(ViewCompat.generateViewId());
        addView(rangeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the track window to start..end shifted by offset, keeping the selection inside it.
     */
    public final void setRange(long offset, long start, long end) {
        rangeView.updateRange(offset + start, offset + end, rangeView.minGap);
    }

    /**
     * Sets the track window to min..max, with selections at least minRange long, and selects all.
     */
    public final void setValueRange(float min, float max, float minRange) {
        rangeView.setRangeWithMax(min, max, minRange);
    }

    /**
     * Selects start..end. With resetSeek the seek line moves to start.
     */
    public final void setSeekRange(long start, long end, boolean resetSeek) {
        rangeView.setRange(start, end, resetSeek);
    }

    public final void setSeekValue(long value) {
        rangeView.setSeekValue(value);
    }

    /**
     * The x of value in this view.
     */
    public final float getXForValue(float value) {
        return rangeView.getLeft() + rangeView.convertValue(value);
    }

    public final void setRangeDraggingChangeListener(RangeSliderView.RangeDraggingChangeListener listener) {
        rangeView.setRangeDraggingChangeListener(listener);
    }
}
