/*
 * Static wrappers that pass a tag, a message and an optional Throwable unchanged to
 * android.util.Log at the matching level: d, i, w or e.
 */
package app.media3;

import android.util.Log;

/**
 * The app's log calls.
 */
public final class Logger {
    /**
     * Private so that no instance can be made outside the class.
     */
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable error) {
        Log.d(tag, message, error);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
