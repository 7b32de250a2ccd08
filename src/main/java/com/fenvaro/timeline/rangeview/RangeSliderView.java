/*
 * Draws a range picker over a track and turns touches into new left, right and seek values. Values
 * map linearly to x, between two margins one handle wide, through convertValue and valueAt.
 * setRange keeps the left value within the bounds, the right value between left and maxValue, and
 * the seek value between the two. A touch-down chooses a drag mode and moves update the matching
 * value through onDrag. The listener hears each step and, on release, an end mode.
 */
package com.fenvaro.timeline.rangeview;

import res.ThumbViewAttrs;

import app.timeline.DragMode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two handles that pick a range between a minimum and a maximum value, plus a seek line inside the
 * range. Values are in the caller's unit (milliseconds here); each drag is reported with its mode.
 */
public class RangeSliderView extends View {

    public interface RangeDraggingChangeListener {
        void onRangeDragging(DragMode draggingState, float leftThumbX, float rightThumbX,
                             float currentLeftValue, float currentRightValue, float seekValue, float seekThumbX);
    }

    public float minValue = 0f;
    public float maxValue = 1f;
    public float minGap = 0f;
    public float leftValue = 0f;
    public float rightValue = 1f;
    public float seekValue = 0f;
    public boolean showBg = true;
    public boolean smallTouch;
    public boolean cuttable = true;
    public int thumbWidth;
    /**
     * NO_DRAGGING holds between gestures, and onDrag ignores moves in that mode.
     */
    public DragMode dragMode = DragMode.NO_DRAGGING;
    public RangeDraggingChangeListener listener;

    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadePaint = new Paint();
    public final Paint seekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ThumbViewAttrs.STYLEABLE, defStyleAttr, 0);
        // The handles cover the margin by which the owner insets its thumbnails.
        thumbWidth = typedArray.getDimensionPixelSize(ThumbViewAttrs.RANGE_MARGIN_START, 40);
        thumbPaint.setColor(typedArray.getColor(ThumbViewAttrs.THUMB_COLOR, Color.WHITE));
        typedArray.recycle();
        // Semi-transparent black that dims the track outside the handles.
        shadePaint.setColor(0x99000000);
        seekPaint.setColor(Color.YELLOW);
        seekPaint.setStrokeWidth(4f);
    }

    public final void setShowBg(boolean showBg) {
        this.showBg = showBg;
        invalidate();
    }

    public final void setSmallTouch(boolean smallTouch) {
        this.smallTouch = smallTouch;
    }

    public final void setCuttable(boolean cuttable) {
        this.cuttable = cuttable;
    }

    public final void setRangeDraggingChangeListener(RangeDraggingChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the bounds and the smallest distance the two handles keep. */
    public final void setRangeWithMax(float min, float max, float minGap) {
        this.minValue = min;
        // Forcing max to at least min + 1 keeps the divisor in convertValue and valueAt above
        // zero, e.g. setRangeWithMax(0, 0, 0) gives max 1.
        this.maxValue = Math.max(max, min + 1f);
        this.minGap = minGap;
        // Reapplies the current handles so they are clamped into the new bounds.
        setRange(leftValue, rightValue, false);
    }

    /** Moves the handles; resetSeek also puts the seek line on the left handle. */
    public final void setRange(float left, float right, boolean resetSeek) {
        leftValue = clamp(left, minValue, maxValue);
        // Right is clamped against the new left, so it never ends below left. minGap is applied
        // only while dragging, in onDrag.
        rightValue = clamp(right, leftValue, maxValue);
        if (resetSeek) seekValue = leftValue;
        // This runs after the optional reset, so the seek line is pulled inside the handles in
        // both cases.
        seekValue = clamp(seekValue, leftValue, rightValue);
        invalidate();
    }

    /** Shifts the visible window to start..end, keeping the handles at the same place on screen. */
    public final void updateRange(long start, long end, float minGap) {
        // Example: min 0, left 2000, right 5000, then updateRange(1000, 11000, g) gives offset
        // 1000. Left becomes 3000 and right 6000, the same distance from the new minimum.
        float offset = start - minValue;
        minValue = start;
        maxValue = Math.max(end, start + 1f);
        this.minGap = minGap;
        // Seek is shifted before setRange, so the clamp there already sees the moved value.
        seekValue += offset;
        setRange(leftValue + offset, rightValue + offset, false);
    }

    public final Float getCurrentLeftValue() {
        return leftValue;
    }

    public final Float getCurrentRightValue() {
        return rightValue;
    }

    public final void setSeekValue(float value) {
        seekValue = clamp(value, leftValue, rightValue);
        invalidate();
    }

    /** The x position of a value. */
    public final float convertValue(float value) {
        float trackWidth = getWidth() - 2f * thumbWidth;
        // Example: width 1000, thumbWidth 40 and range 0 to 10000 give a 920 px track, so value
        // 5000 lands at 40 + 460 = 500.
        return thumbWidth + (value - minValue) / (maxValue - minValue) * trackWidth;
    }

    public final float valueAt(float x) {
        // This is the inverse of convertValue. The floor of 1 keeps the division finite when the
        // width is still 0, as before layout, where the raw track width would be negative.
        float trackWidth = Math.max(1f, getWidth() - 2f * thumbWidth);
        return minValue + (x - thumbWidth) / trackWidth * (maxValue - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float leftX = convertValue(leftValue);
        float rightX = convertValue(rightValue);
        float height = getHeight();
        if (showBg) {
            // The shade stops at the outer edge of each handle, because the handles sit outside
            // leftX..rightX.
            canvas.drawRect(0f, 0f, leftX - thumbWidth, height, shadePaint);
            canvas.drawRect(rightX + thumbWidth, 0f, getWidth(), height, shadePaint);
        }
        // Top and bottom frame bars are an eighth of the handle width, which is 5 px for a 40 px
        // handle.
        float frame = thumbWidth / 8f;
        canvas.drawRect(leftX - thumbWidth, 0f, leftX, height, thumbPaint);
        canvas.drawRect(rightX, 0f, rightX + thumbWidth, height, thumbPaint);
        canvas.drawRect(leftX, 0f, rightX, frame, thumbPaint);
        canvas.drawRect(leftX, height - frame, rightX, height, thumbPaint);
        float seekX = convertValue(seekValue);
        canvas.drawLine(seekX, 0f, seekX, height, seekPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Catch radius: a full handle width, or half of it when smallTouch is set.
                float touch = smallTouch ? thumbWidth / 2f : thumbWidth;
                // These are handle centres: the left handle spans leftX - thumbWidth to leftX, and
                // the right one spans rightX to rightX + thumbWidth.
                float leftX = convertValue(leftValue) - thumbWidth / 2f;
                float rightX = convertValue(rightValue) + thumbWidth / 2f;
                // When both handles are in reach, the nearer one wins and the left takes a tie.
                // With cuttable off, no handle catches the touch.
                if (cuttable && Math.abs(x - leftX) <= touch && Math.abs(x - leftX) <= Math.abs(x - rightX)) {
                    dragMode = DragMode.DRAGGING_LEFT_TOGGLE;
                } else if (cuttable && Math.abs(x - rightX) <= touch) {
                    dragMode = DragMode.DRAGGING_RIGHT_TOGGLE;
                } else if (smallTouch) {
                    // Only the handles take touches; the rest reaches the views below.
                    return false;
                } else {
                    dragMode = DragMode.DRAGGING_SEEK_TOGGLE;
                }
                // Keeps the parent from intercepting the rest of the gesture once a drag has
                // begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The down position is applied at once, so a tap on the track jumps the seek line
                // there.
                onDrag(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                onDrag(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A seek drag ends with DRAGGING_SEEK_END. Every other mode, including
                // NO_DRAGGING, ends with DRAGGING_RANGE_END.
                DragMode endMode = dragMode == DragMode.DRAGGING_SEEK_TOGGLE ? DragMode.DRAGGING_SEEK_END : DragMode.DRAGGING_RANGE_END;
                dragMode = DragMode.NO_DRAGGING;
                notifyListener(endMode);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public final void onDrag(float x) {
        if (dragMode == DragMode.DRAGGING_LEFT_TOGGLE) {
            // Adding half a handle turns the finger, held at the handle's centre, into the inner
            // edge at leftX. Example: with right 5000 and minGap 1000, left can go no higher than
            // 4000.
            leftValue = clamp(valueAt(x + thumbWidth / 2f), minValue, rightValue - minGap);
            seekValue = clamp(seekValue, leftValue, rightValue);
        } else if (dragMode == DragMode.DRAGGING_RIGHT_TOGGLE) {
            // Subtracting half a handle maps the finger to the right handle's inner edge, and
            // right stays at least minGap above left.
            rightValue = clamp(valueAt(x - thumbWidth / 2f), leftValue + minGap, maxValue);
            seekValue = clamp(seekValue, leftValue, rightValue);
        } else if (dragMode == DragMode.DRAGGING_SEEK_TOGGLE) {
            seekValue = clamp(valueAt(x), leftValue, rightValue);
        } else {
            // Nothing moved, so there is no redraw and no event.
            return;
        }
        invalidate();
        notifyListener(dragMode);
    }

    public final void notifyListener(DragMode mode) {
        if (listener != null) {
            // Both pixel positions and values are passed, so the listener needs no conversion of
            // its own.
            listener.onRangeDragging(mode, convertValue(leftValue), convertValue(rightValue),
                    leftValue, rightValue, seekValue, convertValue(seekValue));
        }
    }

    public static float clamp(float value, float min, float max) {
        // If min exceeds max the lower bound wins, e.g. clamp(5, 10, 3) returns 10.
        return Math.max(min, Math.min(max, value));
    }
}
