package app.util;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/**
 * Drops a tap that comes too soon after the previous accepted one.
 */
public final class ClickUtils {
    public static final long DEFAULT_INTERVAL_MS = 500L;
    private static long lastClickTime;

    private ClickUtils() {
    }

    public static boolean isFastClick(View view) {
        return isFastClick(view, DEFAULT_INTERVAL_MS);
    }

    /** Records the tap like isFastClick, for callers that act on every tap. */
    public static void preventDoubleClick(View view) {
        isFastClick(view);
    }

    /** True when this tap follows the last accepted one within the interval; otherwise it is accepted. */
    public static boolean isFastClick(View view, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now >= lastClickTime && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** The drawable the view's theme gives for the attribute, e.g. selectableItemBackgroundBorderless. */
    public static Drawable selectableBackground(View view, int attr) {
        TypedArray a = view.getContext().obtainStyledAttributes(new int[]{attr});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }
}
