/*
 * Checks MainActivity's first screen after setup. The navigation host starts on nav_tools with
 * MainFragment shown. Every card in TOOLS is shown, clickable and carries its label. The toolbar
 * menu shows the works and settings items but not the gift item.
 */
package com.fenvaro.audiotool.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.navigation.fragment.NavHostFragment;
import com.fenvaro.audiotool.R;
import com.google.android.material.appbar.MaterialToolbar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each name is used twice: as the card's view id and as the string resource its label must
     * show. A card and its label string must therefore share the same resource name.
     */
    private static final String[] TOOLS = {"tool_convert_audio", "tool_video_to_audio", "tool_audio_merger",
            "tool_audio_mixer", "tool_audio_cutter", "tool_video_compress", "tool_convert_video", "tool_video_to_gif",
            "tool_video_reverse", "tool_video_rotate", "tool_video_speed", "tool_video_cutter"};

    /**
     * Searches the view tree depth first for a TextView whose text equals the given text. Views
     * that are neither a TextView nor a ViewGroup, and empty groups, give false.
     */
    private static boolean showsText(View view, CharSequence text) {
        if (view instanceof TextView) {
            // Both sides are compared as String, so a styled CharSequence label still matches by
            // its characters.
            return text.toString().equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeShowsTheToolCardsAndToolbarMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(R.id.nav_tools, host.getNavController().getCurrentDestination().getId());
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof MainFragment);

        for (String tool : TOOLS) {
            // getIdentifier resolves the name at run time and returns 0 when no such resource
            // exists. The tool name is passed as the assertion message so a failure points at the
            // card.
            View card = activity.findViewById(activity.getResources().getIdentifier(tool, "id", activity.getPackageName()));
            assertNotNull(tool, card);
            // isShown requires the card and all of its ancestors to be visible and attached.
            // hasOnClickListeners requires that a click handler was set.
            assertTrue(tool, card.isShown() && card.hasOnClickListeners());
            assertTrue(tool, showsText(card, activity.getString(activity.getResources().getIdentifier(tool, "string", activity.getPackageName()))));
        }

        Menu menu = ((MaterialToolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_works).isVisible());
        assertTrue(menu.findItem(R.id.action_settings).isVisible());
        // Promotions are off, so the gift item stays hidden.
        assertFalse(menu.findItem(R.id.action_gift).isVisible());
        // The works badge starts at 0, which hides it.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.works_badge).getVisibility());
    }
}
