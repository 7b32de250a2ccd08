/*
 * Static checks of Build.VERSION.SDK_INT against API levels; each named check goes through
 * isAtLeast, which is true when the running level equals or exceeds the given one.
 */
package app.media3;

import android.os.Build;

/**
 * Android version checks.
 */
public final class SdkVersion {
    private SdkVersion() {
    }

    public static boolean isAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isAtLeastQ() {
        return isAtLeast(Build.VERSION_CODES.Q);
    }

    /** MediaStore volumes exist from Q. */
    public static boolean supportsVolumes() {
        return isAtLeastQ();
    }

    public static boolean isAtLeastR() {
        return isAtLeast(Build.VERSION_CODES.R);
    }

    public static boolean isAtLeastT() {
        return isAtLeast(Build.VERSION_CODES.TIRAMISU);
    }

    /**
     * Gives the same result as isAtLeastQ and supportsVolumes.
     */
    public static boolean isAndroidQOrLater() {
        return isAtLeastQ();
    }
}
