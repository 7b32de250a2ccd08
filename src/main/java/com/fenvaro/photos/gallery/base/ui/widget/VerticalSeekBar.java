/*
 * Turns the platform seek bar into a vertical one. It draws the horizontal bar on a canvas rotated
 * a quarter turn, swaps width and height for measuring and sizing, and replaces the base class's
 * touch handling with its own. A drag starts only when ACTION_DOWN lands on the thumb. Moves then
 * set progress from the touch's Y position, and UP or CANCEL end the drag. The caller's listener
 * is kept in a field rather than given to the base class. An internal listener forwards progress
 * changes, and onTouchEvent sends the start and stop tracking calls itself.
 */
package com.fenvaro.photos.gallery.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public final class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Holds the listener set through the overridden setter, so the base class never calls it
     * directly.
     */
    public SeekBar.OnSeekBarChangeListener seekBarChangeListener;

    /**
     * Stays true from an ACTION_DOWN on the thumb until UP or CANCEL. It doubles as the fromUser
     * flag in progress callbacks and as the return value of onTouchEvent.
     */
    public boolean dragging;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The super call bypasses the override below and installs internalListener on the base
        // class. Field initialisers have already run after the super constructor, so the field is
        // non-null here.
        super.setOnSeekBarChangeListener(internalListener);
    }

    public final SeekBar.OnSeekBarChangeListener internalListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBarChangeListener != null) {
                // Reports dragging as fromUser, since progress here only changes through
                // setProgress, which the base class treats as not coming from the user.
                seekBarChangeListener.onProgressChanged(VerticalSeekBar.this, progress, dragging);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    // Rotate the canvas so the horizontal bar is drawn vertically
    @Override
    public void onDraw(Canvas c) {
        c.rotate(-90);
        // Together with the rotation, a drawing point (x, y) lands on screen at (y, H − x), where
        // H is the view height. The bar's start therefore sits at the bottom edge and its end at
        // the top.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        this.seekBarChangeListener = l;
    }

    // Width and height are swapped because the bar is drawn rotated
    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // A bar the base class measures as 300 wide by 40 high is reported as 40 wide by 300 high.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class receives the unrotated size, so its track length follows the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running the size change with the current size after every progress update lets the
        // base class place the track and thumb again for the swapped dimensions.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes no touches, so the gesture passes to other views.
        if (!isEnabled()) {
            return false;
        }
        // Boxing the action lets a null event leave it null. Every branch is then skipped and the
        // current dragging value is returned.
        Integer action = event != null ? event.getAction() : null;
        if (action != null && action.intValue() == MotionEvent.ACTION_DOWN) {
            // Map the touch point into the rotated coordinate space of the thumb
            int rotatedX = getHeight() + getThumbOffset() - (int) event.getY();
            int rotatedY = (int) event.getX();
            Drawable thumb = getThumb();
            if (thumb != null) {
                Rect bounds = thumb.getBounds();
                // contains takes (x, y) of the rotated space.
                if (bounds != null && bounds.contains(rotatedX, rotatedY)) {
                    // A down outside the thumb leaves dragging false, and the false return means
                    // later events of that gesture are not sent here.
                    dragging = true;
                    if (seekBarChangeListener != null) {
                        seekBarChangeListener.onStartTrackingTouch(this);
                    }
                }
            }
        } else if (action != null && action.intValue() == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                // Inverts Y so the top means max. With max 100 and height 400, a touch at y = 100
                // gives 100 − 25 = 75. Touches above or below the view give values outside 0..max,
                // and the base class's setProgress limits them to that range.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
            }
        } else if ((action != null && action.intValue() == MotionEvent.ACTION_CANCEL) ||
                (action != null && action.intValue() == MotionEvent.ACTION_UP)) {
            if (dragging) {
                dragging = false;
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStopTrackingTouch(this);
                }
            }
        }
        // The return tells the framework whether the event was consumed. It turns false on the UP
        // or CANCEL that ends a drag.
        return dragging;
    }
}
