/*
 * Lets the user step a time value between a lower and an upper bound with two arrow buttons on
 * either side of a text readout. init builds the three children in code and chains them left to
 * right in the ConstraintLayout. Every change, whether from a click or from postSeek, goes through
 * updateTime. It clamps the value, disables the buttons near the ends, shows the formatted value,
 * stores it in currentTime and can notify the listener. setRange changes the bounds used by later
 * updates.
 */
package com.fenvaro.videotoolui.ui.view;

import res.FontRes;
import res.DrawableRes;
import res.Styleable;

import util.DimensionUtils;

import app.util.ClickUtils;

import app.media3.DurationFormat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;

public final class CTimeStepView extends ConstraintLayout implements View.OnClickListener {

    public long maxTime = 50000L;

    /**
     * Field initializers run in order before currentTime is assigned, so minTime starts at 0 and
     * the default range is 0 to 50000.
     */
    public long minTime = this.currentTime;
    public long currentTime;

    public TextView centerTime;
    public View leftButton;
    public View rightButton;

    @Nullable
    public TimeChangeListener listener;

    public CTimeStepView(@NonNull Context context) {
        super(context);
        init(context, null, -1, -1);
    }

    public CTimeStepView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1, -1);
    }

    public CTimeStepView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, -1);
    }

    /**
     * Reads the optional spacing, textColor and textSize attributes, falling back to 0, white and
     * 20 pixels. The buttons are 32dp squares with 8dp padding. The text is four ems wide on one
     * line and ends in an ellipsis if it is too long.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int style, int styleRes) {
        int padding;
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CTimeStepView, style, styleRes);
        int spacing = 0;
        if (a.hasValue(Styleable.CTimeStepView_spacing)) {
            spacing = a.getDimensionPixelSize(Styleable.CTimeStepView_spacing, spacing);
        }

        int textColor = Color.WHITE;
        if (a.hasValue(Styleable.CTimeStepView_textColor)) {
            textColor = a.getColor(Styleable.CTimeStepView_textColor, textColor);
        }

        float textSize = 20f;
        if (a.hasValue(Styleable.CTimeStepView_textSize)) {
            textSize = a.getDimension(Styleable.CTimeStepView_textSize, textSize);
        }

        padding = DimensionUtils.dpToPx(context, 8.0F);
        int buttonSize = DimensionUtils.dpToPx(context, 32.0F);

        AppCompatImageButton leftBtn = new AppCompatImageButton(context);
        leftBtn.setId(ViewCompat.generateViewId());
        leftBtn.setImageResource(DrawableRes.leftIcon);
        leftBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        leftBtn.setPadding(padding, padding, padding, padding);
        leftBtn.setBackground(ClickUtils.selectableBackground(leftBtn, android.R.attr.selectableItemBackgroundBorderless));
        leftBtn.setOnClickListener(this);
        this.leftButton = leftBtn;

        AppCompatTextView centerTime = new AppCompatTextView(context);
        centerTime.setId(ViewCompat.generateViewId());
        centerTime.setGravity(Gravity.CENTER);
        centerTime.setTextColor(textColor);
        centerTime.setTypeface(ResourcesCompat.getFont(context, FontRes.timeFont));
        centerTime.setEms(4);
        centerTime.setMaxLines(1);
        centerTime.setEllipsize(TextUtils.TruncateAt.END);
        centerTime.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        centerTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.centerTime = centerTime;

        AppCompatImageButton rightBtn = new AppCompatImageButton(context);
        rightBtn.setId(ViewCompat.generateViewId());
        rightBtn.setImageResource(DrawableRes.rightIcon);
        rightBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightBtn.setPadding(padding, padding, padding, padding);
        rightBtn.setBackground(ClickUtils.selectableBackground(rightBtn, android.R.attr.selectableItemBackgroundBorderless));
        rightBtn.setOnClickListener(this);
        this.rightButton = rightBtn;

        // The left button is pinned to the parent start and centred vertically. The text and the
        // right button align their top and bottom to it, so the whole row is centred on the left
        // button.
        LayoutParams leftBtnLp = new LayoutParams(buttonSize, buttonSize);
        leftBtnLp.startToStart = LayoutParams.PARENT_ID;
        leftBtnLp.topToTop = LayoutParams.PARENT_ID;
        leftBtnLp.bottomToBottom = LayoutParams.PARENT_ID;

        LayoutParams centerTimeLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerTimeLp.startToEnd = this.leftButton.getId();
        centerTimeLp.topToTop = this.leftButton.getId();
        centerTimeLp.bottomToBottom = this.leftButton.getId();
        centerTimeLp.setMarginStart(spacing);

        LayoutParams rightBtnLp = new LayoutParams(buttonSize, buttonSize);
        rightBtnLp.setMarginStart(spacing);
        rightBtnLp.startToEnd = this.centerTime.getId();
        rightBtnLp.endToEnd = LayoutParams.PARENT_ID;
        rightBtnLp.topToTop = this.leftButton.getId();
        rightBtnLp.bottomToBottom = this.leftButton.getId();

        // The needed attribute values are already copied into locals, so the TypedArray can be
        // recycled before the views are added.
        a.recycle();

        addView(this.leftButton, leftBtnLp);
        addView(this.centerTime, centerTimeLp);
        addView(this.rightButton, rightBtnLp);
    }

    /**
     * Static so a posted Runnable can call it with the view passed in. Within 100 of a bound, the
     * button pointing toward that bound is disabled. Example with range 0 to 50000: 50 stays 50
     * and is below 100, so left is off and right is on. 60000 clamps to 50000, which is above
     * 49900, so right is off and left is on.
     */
    public static void updateTime(long timeUs, @NonNull CTimeStepView that, boolean notify) {
        timeUs = MathUtils.clamp(timeUs, that.minTime, that.maxTime);

        if (timeUs < that.minTime + 100) {
            that.leftButton.setEnabled(false);
            that.rightButton.setEnabled(timeUs < that.maxTime - 100);
        } else if (timeUs > that.maxTime - 100) {
            that.leftButton.setEnabled(timeUs > that.minTime + 100);
            that.rightButton.setEnabled(false);
        } else {
            that.leftButton.setEnabled(true);
            that.rightButton.setEnabled(true);
        }

        that.centerTime.setText(DurationFormat.formatDuration(timeUs, true));
        // currentTime is stored after clamping, so the next click steps from the value actually
        // shown.
        that.currentTime = timeUs;
        if (notify && that.listener != null) that.listener.onTimeChanged(timeUs);
    }

    /**
     * Queues updateTime on the view's message queue, so it runs on the UI thread after the current
     * work and the caller need not be on that thread.
     */
    public void postSeek(long timeUs, final boolean notify) {
        post(() -> updateTime(timeUs, CTimeStepView.this, notify));
    }

    public void setRange(long minTime, long maxTime) {
        // Rejects a negative minimum or a minimum above the maximum and keeps the old range; equal
        // bounds are accepted. The new bounds take effect from the next updateTime.
        if (minTime > maxTime || minTime < 0) return;
        this.maxTime = maxTime;
        this.minTime = minTime;
    }

    @Nullable
    public TimeChangeListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickUtils.isFastClick flags with its 300 argument are dropped. Each
        // accepted click moves currentTime by 100 and notifies the listener, and updateTime clamps
        // the result.
        if (ClickUtils.isFastClick(view, 300L)) return;
        if (view == leftButton) {
            postSeek(currentTime - 100, true);
        } else if (view == rightButton) {
            postSeek(currentTime + 100, true);
        }
    }

    public void setListener(@Nullable TimeChangeListener listener) {
        this.listener = listener;
    }

    public interface TimeChangeListener {
        void onTimeChanged(long time);
    }

    public static final class Companion {
        public Companion() {

        }
    }

    public static final Companion Companion = new Companion();
}
