package app.media3;

import kotlin.jvm.internal.Intrinsics;

public final class DurationFormat {
    public static final DurationFormat INSTANCE = new DurationFormat();

    /**
     * Despite the names, "hour" holds whole seconds, "minute" whole minutes and "hour2" hours. For
     * example, 3725430 ms truncates to 3725400 and prints "01:02:05\"4". The hours field is left
     * out when it is 0.
     */
    public static final String formatDuration(long value, boolean displayCentiseconds) {
        DurationFormat mediaSaveHelper = INSTANCE;
        long tValue = mediaSaveHelper.truncateToCentiseconds(value);
        long hour = tValue / 1000;
        long minute = hour / 60;
        long hour2 = minute / 60;
        long minute2 = minute - (hour2 * 60);
        long second = hour - (60 * minute);
        StringBuilder builder = new StringBuilder();
        if (hour2 > 0) {
            if (hour2 < 10) {
                builder.append('0');
            }
            builder.append(hour2).append(':');
        }
        if (minute2 < 10) {
            builder.append('0');
        }
        builder.append(minute2).append(':');
        if (second < 10) {
            builder.append('0');
        }
        builder.append(second);
        if (displayCentiseconds) {
            // This is one digit of tenths of a second, from 0 to 9.
            builder.append('\"').append((tValue - (1000 * hour)) / 100);
        }
        String sb = builder.toString();
        Intrinsics.checkNotNullExpressionValue(sb, "toString(...)");
        return sb;
    }

    /**
     * Rounds toward zero to a multiple of 100 ms. For example, 1999 gives 1900 and -150 gives
     * -100.
     */
    public final long truncateToCentiseconds(long timeInMilli) {
        return (timeInMilli / 100) * 100;
    }
}
