/*
 * Checks where WelcomeActivity sends the user. If the first-in flag is missing or true, it starts
 * GuideActivity and stores true. If the flag is false, it starts MainActivity. Either way it
 * finishes. Clicking the privacy view opens the policy page with ACTION_VIEW and leaves the
 * activity open.
 */
package com.fenvaro.audiotool.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.fenvaro.audiotool.R;
import com.fenvaro.audiotool.ui.main.GuideActivity;
import com.fenvaro.audiotool.ui.main.MainActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * The same file and key that GuideActivity clears and that LaunchApp writes.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fenvaro_video_cutter_2_sp", 0);
    }

    /**
     * Sets up a WelcomeActivity and lets 2 s of main-looper time pass so its delayed routing runs.
     * It then asserts the activity finished and returns the intent it started.
     */
    private static Intent launch() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchGoesToGuideAndRecordsTheFlag() {
        // No flag is stored yet, so the guide opens and the activity stores true.
        assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(prefs().getBoolean("fenvaro_video_cutter_2_first_in", false));
        // The flag stays true until the guide is completed, so the guide shows again.
        assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void returningUserGoesHome() {
        // commit writes before returning, so the value is in place when the activity reads it.
        prefs().edit().putBoolean("fenvaro_video_cutter_2_first_in", false).commit();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void privacyLinkOpensThePolicy() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The intent is read right after the click without idling the looper, so the click starts
        // it directly.
        activity.findViewById(R.id.welcome_privacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://apps.example/privacy-policy", intent.getDataString());
        // The welcome screen stays open behind the policy page.
        assertFalse(activity.isFinishing());
    }
}
