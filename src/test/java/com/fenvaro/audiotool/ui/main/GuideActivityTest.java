/*
 * Checks GuideActivity's four-page pager. Next steps through pages 0 to 2, showing the next label
 * and each page's title, and becomes finish on page 3. The finish click starts MainActivity in a
 * new task, finishes the guide and stores first-in false. Back is held on a middle page and closes
 * the guide on the first page without starting anything.
 */
package com.fenvaro.audiotool.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager2.widget.ViewPager2;
import com.fenvaro.audiotool.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Test
    public void nextWalksFourPagesThenOpensHomeAndRecordsTheGuideSeen() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        TextView next = activity.findViewById(R.id.top);
        TextView title = activity.findViewById(R.id.title);
        assertEquals(4, pager.getAdapter().getItemCount());
        // Three clicks move the pager 0→1→2→3; idling after each lets the page change update the
        // label and title.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertEquals(activity.getString(R.string.next), next.getText().toString());
            // The expected title is the string whose id is the fixed number plus the page index.
            assertEquals(activity.getString(2132017548 + page), title.getText().toString());
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, pager.getCurrentItem());
        // On the last page the same view shows the finish label.
        assertEquals(activity.getString(R.string.finish), next.getText().toString());
        // The ad frame shows on the last page again; the stand-in loads no ad into it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.body).getVisibility());

        // The finish click on page 3 starts home instead of paging.
        next.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A bitwise test, since other flags may be set as well.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
        // The default true means only a stored false passes.
        assertFalse(RuntimeEnvironment.getApplication()
                .getSharedPreferences("fenvaro_video_cutter_2_sp", 0).getBoolean("fenvaro_video_cutter_2_first_in", true));
    }

    @Test
    public void backClosesOnTheFirstPageAndIsHeldOnTheMiddleOnes() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        // false: no smooth scroll, so the page changes at once.
        pager.setCurrentItem(1, false);
        // On a middle page back is consumed: the activity stays and the page stays 1.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // On the first page back finishes the guide.
        assertTrue(activity.isFinishing());
        // Closing from the first page starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
