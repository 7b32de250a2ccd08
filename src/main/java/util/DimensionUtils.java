package util;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionUtils {
    private DimensionUtils() {
    }

    /** Converts density-independent pixels to whole pixels for this context's display. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
