/*
 * Shows one video thumbnail with a range slider on top and a centred text label over both.
 * initViews reads the styled attributes, builds the three children and adds them with the image
 * inset by margins. loadThumbnail loads the image through Glide with rounded corners and a
 * ThumbLoadListener. That listener hides the label on success and, on failure, hands the caller a
 * retry action. The remaining methods forward to the slider and do nothing when it is absent.
 */
package com.fenvaro.timeline.rangeview;

import res.ThumbViewAttrs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

public class RangeSingleThumbView extends ConstraintLayout {

    /**
     * In pixels. It rounds both the grey background shape and, rounded to an int, the loaded
     * image.
     */
    public float cornerRadius = 20f;

    public ImageView thumbImage;
    public RangeSliderView rangeView;
    public TextView timeLabel;


    public RangeSingleThumbView(Context context) {
        super(context);
        initViews(context, null, -1, -1);
    }

    public RangeSingleThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, -1, -1);
    }

    public RangeSingleThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr, -1);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ThumbViewAttrs.STYLEABLE, defStyleAttr, defStyleRes);
        // getDimension returns pixels, falling back to the 20 px default.
        cornerRadius = typedArray.getDimension(ThumbViewAttrs.CORNER_RADIUS, cornerRadius);

        thumbImage = new AppCompatImageView(context, attrs, defStyleAttr);
        thumbImage.setId(ViewCompat.generateViewId());
        thumbImage.setFocusable(false);
        thumbImage.setFocusableInTouchMode(false);
        thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // RoundRectShape takes an x and a y radius for each of the four corners, giving eight
        // values. The null inner arguments mean the shape has no inner cut-out.
        float[] outerRadii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable bgShape = new ShapeDrawable(roundRectShape);
        // This colour shows until an image is drawn, gray by default.
        bgShape.getPaint().setColor(typedArray.getColor(ThumbViewAttrs.THUMB_COLOR, Color.GRAY));
        thumbImage.setBackground(bgShape);

        timeLabel = new AppCompatTextView(context, attrs, defStyleAttr);
        timeLabel.setId(ViewCompat.generateViewId());
        timeLabel.setFocusable(false);
        timeLabel.setFocusableInTouchMode(false);
        String labelText = typedArray.getString(ThumbViewAttrs.LABEL_TEXT);
        // The label text shown while the thumbnail loads, used when the attribute is absent.
        if (labelText == null) labelText = "Loading...";
        timeLabel.setText(labelText);
        ColorStateList textColors = typedArray.getColorStateList(ThumbViewAttrs.LABEL_TEXT_COLOR);
        if (textColors == null) textColors = ColorStateList.valueOf(Color.GRAY);
        timeLabel.setTextColor(textColors);
        timeLabel.setGravity(Gravity.CENTER);
        // The size is applied in raw pixels, 40 px when the attribute is absent.
        timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(ThumbViewAttrs.LABEL_TEXT_SIZE, 40f));

        rangeView = new RangeSliderView(context, attrs, defStyleAttr);
        rangeView.setId(ViewCompat.generateViewId());
        rangeView.setShowBg(false);

        // Only the image is inset by these margins (40 px and 5 px by default). The slider and
        // label fill the whole view.
        int rangeMargin = typedArray.getDimensionPixelSize(ThumbViewAttrs.RANGE_MARGIN_START, 40);
        LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageLayoutParams.setMarginStart(rangeMargin);
        imageLayoutParams.setMarginEnd(rangeMargin);
        
        int rangeVerticalMargin = typedArray.getDimensionPixelSize(ThumbViewAttrs.RANGE_MARGIN_VERTICAL, 5);
        imageLayoutParams.topMargin = imageLayoutParams.bottomMargin = rangeVerticalMargin;

        LayoutParams rangeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams timeLabelLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Recycled after the last attribute read above.
        typedArray.recycle();
        // The order sets drawing order: image at the bottom, then slider, then label on top.
        addView(thumbImage, imageLayoutParams);
        addView(rangeView, rangeLayoutParams);
        addView(timeLabel, timeLabelLayoutParams);
    }

    /**
     * onFailed is called with a zero-argument action that retries the same load. Nothing happens
     * when there is no image view.
     */
    public final void loadThumbnail(String videoPath, Function1<? super Function0<Unit>, Unit> onFailed) {
        if (thumbImage != null) {
            RequestOptions options = new RequestOptions();
            // The corner radius is rounded to the nearest int pixel for Glide's transform.
            options = options.transform(new RoundedCorners(
                    MathKt.roundToInt(cornerRadius)
            ));
            options = options.downsample(DownsampleStrategy.AT_LEAST);

            // The same options object goes to the listener, so a retry loads with identical
            // settings.
            Glide
                    .with(thumbImage.getContext())
                    .load(videoPath)
                    .apply(options)
                    .listener(new ThumbLoadListener(onFailed, thumbImage, videoPath, options, this))
                    .into(thumbImage);
        }
    }

    public final void setRange(float startTime, float endTime, boolean fromUser) {
        if (rangeView != null) rangeView.setRange(startTime, endTime, fromUser);
    }

    /**
     * Forwards its three values to the slider in the same order.
     */
    public final void setRangeWithMax(float startTime, float endTime, float minGap) {
        if (rangeView != null) rangeView.setRangeWithMax(startTime, endTime, minGap);
    }

    public final void setCuttable(boolean cuttable) {
        if (rangeView != null) rangeView.setCuttable(cuttable);
    }

    /**
     * GONE also removes the label from layout. It runs after a successful load and when a retry
     * starts.
     */
    public final void hideLabel() {
        if (timeLabel != null) timeLabel.setVisibility(GONE);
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
}
