/*
 * Checks VerticalSeekBar's touch handling on a 60 by 400 bar with max 100. A touch away from the
 * thumb is refused. A drag that starts on the thumb reports start, a user progress and stop. A
 * later setProgress call is reported as not from the user.
 */
package com.fenvaro.photos.gallery.base.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.fenvaro.audiotool.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerticalSeekBarTest {
    @Test
    public void draggingTheThumbSetsProgressFromTheTopAndReportsTheUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalSeekBar bar = new VerticalSeekBar(new ContextThemeWrapper(activity, R.style.AppTheme));
        bar.setMax(100);
        List<String> events = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar s, int progress, boolean fromUser) { events.add(progress + ":" + fromUser); }
            @Override public void onStartTrackingTouch(SeekBar s) { events.add("start"); }
            @Override public void onStopTrackingTouch(SeekBar s) { events.add("stop"); }
        });
        activity.setContentView(new FrameLayout(activity));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(bar, new FrameLayout.LayoutParams(60, 400));
        // Exact measure and layout give the bar its 60 by 400 size at once, without waiting for a
        // layout pass.
        bar.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 60, 400);
        assertEquals(400, bar.getHeight());

        // A touch away from the thumb is not taken.
        assertFalse(bar.onTouchEvent(event(MotionEvent.ACTION_DOWN, 30, 5)));
        // The thumb sits at the bottom for progress 0; the bar is drawn rotated.
        Rect thumb = bar.getThumb().getBounds();
        // The thumb's bounds are in the unrotated horizontal frame, so its x centre becomes a
        // distance up from the bottom. The touch y is height plus thumb offset minus centerX, and
        // the touch x is centerY.
        float y = bar.getHeight() + bar.getThumbOffset() - thumb.centerX();
        bar.onTouchEvent(event(MotionEvent.ACTION_DOWN, thumb.centerY(), y));
        // Moving to y 100 on the 400 px bar gives the expected 75: a quarter of the height down
        // from the top leaves three quarters of max 100.
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, thumb.centerY(), 100));
        bar.onTouchEvent(event(MotionEvent.ACTION_UP, thumb.centerY(), 100));
        bar.setProgress(10);

        assertEquals(10, bar.getProgress());
        // The drag reports a single progress change, 75 with fromUser true. setProgress(10) from
        // code then reports fromUser false.
        assertEquals(List.of("start", "75:true", "stop", "10:false"), events);
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
