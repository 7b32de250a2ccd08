/*
 * Opens settings from MainActivity's home toolbar and checks the settings destination, its rows,
 * and the Up button back to home. Navigation state comes from the NavHostFragment's controller.
 * Banner rotation is read from switchCount on the EditorViewModel the activity shares. The rows
 * come from the text of every TextView under the preference list's RecyclerView.
 */
package com.fenvaro.audiotool.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.feature.ui.EditorViewModel;
import com.fenvaro.audiotool.R;
import com.fenvaro.audiotool.ui.main.MainActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private static void idle() {
        // Advances the main looper by one second of fake time, which also runs delayed tasks, not
        // just those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Appends the text of each TextView under the view in depth-first order. Other leaf views add
     * nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void settingsFromHomeShowsRowsAndUpReturnsHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        NavController nav = ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getNavController();
        EditorViewModel viewModel = new ViewModelProvider(activity).get(EditorViewModel.class);
        // The count is taken after the home screen's own resume, so the later check sees only the
        // change caused by opening settings.
        int banners = viewModel.switchCount;

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        idle();
        assertEquals(R.id.nav_settings, nav.getCurrentDestination().getId());
        // Resuming settings hides the gift item and rotates the banner once.
        assertEquals(banners + 1, viewModel.switchCount);
        Fragment settings = ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // The settings fragment has its own host_toolbar, separate from the activity toolbar that
        // opened it.
        Toolbar toolbar = settings.requireView().findViewById(R.id.host_toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.action_gift).isVisible());

        // This is the preference library's list id, so the rows read here are the ones the
        // settings screen has bound.
        RecyclerView rows = settings.requireView().findViewById(androidx.preference.R.id.recycler_view);
        List<String> shown = new ArrayList<>();
        texts(rows, shown);
        // Only these five titles are required; other rows may also be present.
        for (int title : new int[] {R.string.settings_storage, R.string.settings_video_folder, R.string.settings_audio_folder,
                R.string.settings_gif_folder, R.string.settings_more_apps}) {
            assertTrue(shown.contains(activity.getString(title)));
        }

        // The navigation button is found as the Toolbar's ImageButton child, and the loop keeps
        // the last one it meets.
        View up = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                up = toolbar.getChildAt(i);
            }
        }
        up.performClick();
        idle();
        // Up returns to the nav_tools start destination.
        assertEquals(R.id.nav_tools, nav.getCurrentDestination().getId());
    }
}
