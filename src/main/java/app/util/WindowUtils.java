package app.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window sizes of the preview dialogs.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    /** Full screen, for an image. */
    public static void applyImageWindow(Dialog dialog, Window window) {
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /** Full screen, for a video. */
    public static void setupWindow(Dialog dialog, Window window) {
        applyImageWindow(dialog, window);
    }

    /** Full width at the bottom, for a player bar. */
    public static void applyDialogWindow(Dialog dialog, Window window) {
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** Full width at the bottom, for the editor's option dialogs. */
    public static void apply(Dialog dialog, Window window) {
        applyDialogWindow(dialog, window);
    }
}
