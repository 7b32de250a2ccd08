/*
 * Formats a millisecond duration as zero-padded "MM:SS" or "HH:MM:SS", optionally followed by a
 * double quote and one tenths digit, after dropping the last two digits of the millisecond value.
 */
package app.media3;

public final class DurationFormat {
    public static final DurationFormat INSTANCE = new DurationFormat();

    /**
     * For example, 3725430 ms truncates to 3725400 and prints "01:02:05\"4". The hours field is left
     * out when it is 0.
     */
    public static final String formatDuration(long value, boolean displayCentiseconds) {
        long truncated = INSTANCE.truncateToCentiseconds(value);
        // Each field comes from the truncated value. For 59999 ms this gives 59900, then 59
        // seconds, 0 minutes and 0 hours, so the result is "00:59" or "00:59\"9".
        long totalSeconds = truncated / 1000;
        long totalMinutes = totalSeconds / 60;
        long hours = totalMinutes / 60;
        long minutes = totalMinutes - (hours * 60);
        // Subtracting whole minutes keeps seconds in 0..59. Hours are not bounded, so 100 or more
        // hours print with three digits.
        long seconds = totalSeconds - (60 * totalMinutes);
        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            if (hours < 10) {
                builder.append('0');
            }
            builder.append(hours).append(':');
        }
        if (minutes < 10) {
            builder.append('0');
        }
        builder.append(minutes).append(':');
        if (seconds < 10) {
            builder.append('0');
        }
        builder.append(seconds);
        if (displayCentiseconds) {
            // The truncated remainder is a multiple of 100 between 0 and 900, so this appends a
            // single digit from 0 to 9.
            builder.append('\"').append((truncated - (1000 * totalSeconds)) / 100);
        }
        return builder.toString();
    }

    public final long truncateToCentiseconds(long timeInMilli) {
        // Integer division discards the sub-100 ms part, so 1299 becomes 1200.
        return (timeInMilli / 100) * 100;
    }
}
