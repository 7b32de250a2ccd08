package com.fenvaro.videotoolui.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

/** Screen frames for the picker tests. */
final class Frames {
    private Frames() {
    }

    /**
     * Draws frames as the screen would (the test window draws none by itself), so view animations
     * start and, 600 ms later, end. Each frame carries the current time as its drawing time.
     */
    static void settle(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(decor);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 4; i++) {
            drawingTime.setLong(info, SystemClock.uptimeMillis());
            decor.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }
}
