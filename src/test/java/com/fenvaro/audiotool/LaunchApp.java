/*
 * Starts the app as a launcher would. It finds the MAIN/LAUNCHER activity and starts it, then
 * follows the next activity each one starts, up to five hops, printing each activity's fragment
 * tree. It then prints the view tree of the last activity and draws its decor view into a bitmap
 * saved as PNG. The system properties launch.returning and launch.out choose the returning-user
 * path and the output file. Apart from requiring a launcher activity, it asserts nothing.
 */
package com.fenvaro.audiotool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Starts the launcher activity, follows the activities it starts, dumps fragments and views, saves a PNG. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // With -Dlaunch.returning=true, the first-in flag is stored false in the preferences file
        // WelcomeActivity reads, which sends it to MainActivity instead of the guide.
        if (Boolean.getBoolean("launch.returning"))
            app.getSharedPreferences("fenvaro_video_cutter_2_sp", 0).edit().putBoolean("fenvaro_video_cutter_2_first_in", false).commit();
        // setPackage limits the query to this app's own activities.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        // An explicit component from the first match, which the loop condition needs.
        intent.setClassName(app, found.get(0).activityInfo.name);
        Activity activity = null;
        // At most five activities; stops once an activity starts no other activity.
        for (int hop = 0; hop < 5 && intent != null && intent.getComponent() != null; hop++) {
            System.out.println("== launching " + intent.getComponent().getClassName());
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Two seconds of main-looper time let delayed posts run, such as those that start the
            // next activity, before reading what was started.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            if (activity instanceof FragmentActivity) fragments(((FragmentActivity) activity).getSupportFragmentManager(), "  ");
            // Null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The loop ran at least once because the first intent has a component, so activity is set.
        View root = activity.getWindow().getDecorView();
        System.out.println("== views of " + activity.getClass().getName());
        views(root, "  ");
        // Math.max(1, ...) keeps both sizes at least 1, because createBitmap rejects 0 when the
        // decor view has not been laid out.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("launch.out", "target/launch.png"));
        // The absolute form gives a non-null parent even for a bare file name.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("== screenshot " + out + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    /**
     * Prints each fragment with its tag and a hidden mark. It recurses only into added fragments,
     * because getChildFragmentManager throws for a fragment that is not attached.
     */
    static void fragments(FragmentManager fm, String ind) {
        for (Fragment f : fm.getFragments()) {
            System.out.println(ind + "fragment " + f.getClass().getName() + (f.getTag() != null ? " tag=" + f.getTag() : "")
                    + (f.isVisible() ? "" : " (hidden)"));
            if (f.isAdded()) fragments(f.getChildFragmentManager(), ind + "  ");
        }
    }

    static void views(View v, String ind) {
        // Invisible or gone views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            // Ids with no resource entry, such as generated ones, fall back to hex.
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = " #0x" + Integer.toHexString(v.getId()); }
        }
        int[] p = new int[2];
        // Coordinates relative to the window, not to the parent.
        v.getLocationInWindow(p);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(ind + v.getClass().getSimpleName() + id + " [" + p[0] + "," + p[1] + " " + v.getWidth() + "x" + v.getHeight() + "]" + text);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
