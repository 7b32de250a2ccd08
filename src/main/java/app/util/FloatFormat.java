package app.util;

import java.util.Locale;

/**
 * Short texts for the editors' numbers: one decimal, seconds, and a volume as a percent.
 */
public final class FloatFormat {
    private FloatFormat() {
    }

    /** 1.25 gives "1.3". */
    public static String format(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** 1.5 gives "1.5s". */
    public static String formatSeconds(float seconds) {
        return format(seconds) + "s";
    }

    /** 1.0 gives "100%". */
    public static String formatVolume(float volume) {
        return Math.round(volume * 100) + "%";
    }
}
