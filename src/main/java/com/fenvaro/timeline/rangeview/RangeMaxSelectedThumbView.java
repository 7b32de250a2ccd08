/*
 * Stacks a range slider over a scrolling strip of video frames and limits the selectable window to
 * maxRange milliseconds. loadVideo records the duration, clamps the window start so a full window
 * fits, and starts loading frames. When loading finishes, the callback sets the slider's bounds
 * and selection, sets rangeReady and reports the first window. After that, each strip scroll turns
 * the scroll offset into a new window start and moves the slider to it. Until rangeReady is true,
 * scroll updates leave the slider alone, so loadVideo must finish before scrolling has any effect.
 * The scroll listener is registered only while the view is attached.
 */
package com.fenvaro.timeline.rangeview;

import app.timeline.FrameStripView;

import res.ThumbViewAttrs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RangeMaxSelectedThumbView extends ConstraintLayout {

    /**
     * Passed unchanged as the last argument of each updateRange and setRangeWithMax call.
     */
    public float scale = 1000f;

    /**
     * The longest window in milliseconds. The attribute is read as this value divided by 1000 and
     * multiplied back, so the default gives 60000 and an attribute of 30 gives 30000.
     */
    public long maxRange = 60000;

    public FrameStripView thumbRecyclerView;

    public RangeSliderView rangeView;

    /**
     * False from the start of loadVideo until the frame callback has configured the slider.
     */
    public boolean rangeReady;

    /**
     * The duration passed to loadVideo. Scroll mapping only runs when it exceeds maxRange.
     */
    public long totalDuration;
    /**
     * The width of the slider window: maxRange, or the whole duration when the video is shorter.
     */
    public long rangeDuration = maxRange;

    public RangeMaxSelectedThumbView(Context context) {
        super(context);
        initViews(context, null, -1, -1);
    }

    public RangeMaxSelectedThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, -1, -1);
    }

    public RangeMaxSelectedThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr, -1);
    }

    public final void initViews(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Fixed left to right so scroll offsets and slider positions both grow from the left edge,
        // whatever the locale.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ThumbViewAttrs.STYLEABLE, defStyleAttr, defStyleRes);
        // The default passed to the attribute read is maxRange in the attribute's units, so
        // leaving the attribute out keeps the 60000 default.
        maxRange = typedArray.getInt(ThumbViewAttrs.MAX_RANGE, (int) (maxRange / 1000)) * 1000L;
        rangeDuration = maxRange;

        thumbRecyclerView = new FrameStripView(context, attrs, defStyleAttr);
        thumbRecyclerView.setId(ViewCompat.generateViewId());

        rangeView = new RangeSliderView(context, attrs, defStyleAttr);
        rangeView.setId(ViewCompat.generateViewId());
        rangeView.setShowBg(false);
        rangeView.setSmallTouch(true);

        // Only the strip is inset, by 40 px by default on each side and 5 px vertically. The
        // slider fills the whole view, so it reaches past the frames by the margin.
        int rangeMargin = typedArray.getDimensionPixelSize(ThumbViewAttrs.RANGE_MARGIN_START, 40);
        LayoutParams recyclerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerLayoutParams.setMarginStart(rangeMargin);
        recyclerLayoutParams.setMarginEnd(rangeMargin);

        int rangeVerticalMargin = typedArray.getDimensionPixelSize(ThumbViewAttrs.RANGE_MARGIN_VERTICAL, 5);
        recyclerLayoutParams.topMargin = recyclerLayoutParams.bottomMargin = rangeVerticalMargin;

        LayoutParams rangeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Recycled only after the last attribute read; the array must not be read after this.
        typedArray.recycle();
        addView(thumbRecyclerView, recyclerLayoutParams);
        // The slider is added after the strip, so it draws on top and gets touch events first.
        addView(rangeView, rangeLayoutParams);
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the scroll's settling into idle is reported with fromUser true; calls made
            // while scrolling pass false.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) updateRangeFromScroll(recyclerView, true);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateRangeFromScroll(recyclerView, false);
        }

        // Maps the strip's scroll offset to the visible time window
        public final void updateRangeFromScroll(RecyclerView recyclerView, boolean fromUser) {
            // When the whole video fits in one window, scrolling never moves the range.
            if (totalDuration <= maxRange) return;
            int maxHorizontalRange = recyclerView.computeHorizontalScrollRange();
            // An empty strip has a scroll range of 0, and returning here avoids dividing by it.
            if (maxHorizontalRange == 0) return;
            int currentHorizontalOffsetX = recyclerView.computeHorizontalScrollOffset();

            // The multiplication is done in long. With totalDuration 180000, offset 500 and range
            // 3000, the start is 30000 and the end is 90000.
            long startPoint = totalDuration * currentHorizontalOffsetX / maxHorizontalRange;
            long endPoint = startPoint + maxRange;

            if (rangeReady) {
                if (rangeView != null) {
                    rangeView.updateRange(startPoint, endPoint, scale);

                    if (maxSelectedListener != null) {
                        // Reports the window together with the slider's current left and right
                        // values, each truncated to long.
                        maxSelectedListener.onRangeChanged(
                                startPoint, endPoint,
                                (long) rangeView.getCurrentLeftValue().floatValue(), (long) rangeView.getCurrentRightValue().floatValue(),
                                fromUser
                        );
                    }
                }
            }
        }

    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching adds the listener and detaching removes it, so a view that is reattached does
        // not end up with it registered twice.
        if (thumbRecyclerView != null) thumbRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (thumbRecyclerView != null) thumbRecyclerView.removeOnScrollListener(scrollListener);
    }

    /**
     * Sets up the strip and slider for one video. onProgress receives the strip's success flag
     * after the slider has been configured.
     */
    public final void loadVideo(String videoPath, long videoDurationMs, long startPoint, long endPoint,
                          Function1 onProgress) {
        this.totalDuration = videoDurationMs;
        // A LongRef lets the callback read a start value that the branches below may reassign.
        Ref.LongRef windowStart = new Ref.LongRef();
        windowStart.element = startPoint;
        // With duration 90000, maxRange 60000 and start 50000, the window would overrun (110000 >
        // 90000), so it starts at 30000. A 40000 ms video instead gets start 0 and a window of
        // 40000.
        if (videoDurationMs > maxRange) {
            rangeDuration = maxRange;
            if (startPoint + maxRange > videoDurationMs) {
                windowStart.element = videoDurationMs - maxRange;
            }
        } else {
            windowStart.element = 0;
            rangeDuration = videoDurationMs;
        }
        // Cleared before loading so scrolls during the load leave the slider unchanged.
        rangeReady = false;
        // Without a strip nothing loads, and rangeReady stays false.
        if (thumbRecyclerView != null) {
            // The strip gets the requested points. Only the slider window uses the clamped start
            // held in windowStart.
            thumbRecyclerView.loadFrames(videoPath, videoDurationMs, startPoint, endPoint, new Function1() {

                @Override
                public Object invoke(Object successful) {
                    // Bridges the generic Function1 call. The argument must be a non-null Boolean
                    // or unboxing throws.
                    invoke(((Boolean) successful).booleanValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(boolean successful) {
                    if (rangeView != null) {
                        // With windowStart 30000 and rangeDuration 60000, the slider's bounds
                        // become 30000 to 90000.
                        rangeView.setRangeWithMax(windowStart.element, (float) windowStart.element + rangeDuration, scale);
                        // Passes true as the last argument only when the window begins at 0.
                        rangeView.setRange(startPoint, endPoint, windowStart.element == 0);
                        // Set whether or not loading succeeded, so later scrolls update the slider
                        // in either case.
                        rangeReady = true;
                        // The first window is reported like a scroll, so the selection is capped too.
                        if (maxSelectedListener != null) {
                            maxSelectedListener.onRangeChanged(windowStart.element, windowStart.element + rangeDuration,
                                    (long) rangeView.getCurrentLeftValue().floatValue(), (long) rangeView.getCurrentRightValue().floatValue(), false);
                        }
                    }
                    // Called even when the slider is absent, so the caller still learns the
                    // outcome.
                    if (onProgress != null) {
                        onProgress.invoke(successful);
                    }
                }
            });
        }
    }

    /**
     * Receives window and selection updates from both loadVideo and scrolling; null means nothing
     * is reported.
     */
    public OnMaxSelectedListener maxSelectedListener;

    public final void setMaxSelectedListener(OnMaxSelectedListener listener) {
        this.maxSelectedListener = listener;
    }

    /**
     * Returns 0 when there is no slider.
     */
    public final float convertValue(float value) {
        return rangeView != null ? rangeView.convertValue(value) : 0f;
    }

    public final void setRangeDraggingChangeListener(RangeSliderView.RangeDraggingChangeListener listener) {
        if (rangeView != null) {
            rangeView.setRangeDraggingChangeListener(listener);
        }
    }

    public final void setSeekValue(float value) {
        if (rangeView != null) {
            rangeView.setSeekValue(value);
        }
    }

    /**
     * Times come from loadVideo's durations in milliseconds. The selected points are the slider's
     * values truncated to long.
     */
    public interface OnMaxSelectedListener {

        void onRangeChanged(long rangeStart, long rangeEnd, long startSelectedPoint, long endSelectedPoint, boolean fromUser);
    }
}
