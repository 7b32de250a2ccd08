/*
 * Drives MainActivity's home screen under Robolectric and checks where each home action lands.
 * Tool cards open the media picker and set the tool type and media type on the activity-scoped
 * view models. Refused media access either shows a toast or a settings dialog, depending on the
 * rationale flag. The works icon opens the works screen and clears the badge count, and the
 * settings menu item opens settings. Each test builds a resumed activity through startResumed,
 * idles the main looper so posted navigation and LiveData updates run, and then reads the
 * NavController's current destination.
 */
package com.fenvaro.audiotool.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import org.robolectric.RuntimeEnvironment;

import app.feature.ui.EditorViewModel;
import app.media.MediaViewModel;
import app.util.ClickUtils;
import com.fenvaro.audiotool.R;
import com.fenvaro.audiotool.ui.setting.SettingFragment;
import com.fenvaro.videotoolui.ui.main.MediaExploreFragment;
import com.fenvaro.videotoolui.ui.main.MediaStoreTestProvider;
import com.google.android.material.appbar.MaterialToolbar;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's tool cards, works icon and settings icon, driven from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeActionsTest {
    /**
     * These are the media read permissions the home screen may ask for. Granting them up front
     * lets a card tap go straight to the picker. Leaving them ungranted makes the tap start a
     * permission request, which deny() then answers.
     */
    static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};

    /**
     * Set by startResumed. nav(), vm() and deny() read it, so they only work after a test has
     * called startResumed.
     */
    private MainActivity activity;

    @Before
    public void resetClickClock() throws Exception {
        // The fast-click guard keeps the last tap time in a static field; each test starts afresh.
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        // The field is private, so it must be made accessible before setLong. Passing null as the
        // target works because the field is static.
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /**
     * Grants must happen before the activity is built, so its first permission check already sees
     * them. setup() runs create, start and resume, and the idle then drains anything posted during
     * those steps.
     */
    private MainActivity startResumed(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private NavController nav() {
        // The NavHostFragment in fragment_container owns the home graph. Its controller's current
        // destination tells which screen a click led to.
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getNavController();
    }

    private <T extends androidx.lifecycle.ViewModel> T vm(Class<T> type) {
        // A provider keyed on the activity returns the same instances that the activity and its
        // fragments share. That is how values set by a click handler can be read back here.
        return new ViewModelProvider(activity).get(type);
    }

    @Test
    public void toolCardOpensThePickerForItsToolAndIgnoresAFastSecondTap() {
        startResumed(true);
        // The convert-video card is tapped first, so it is the one the fast-click guard lets
        // through.
        activity.findViewById(R.id.tool_convert_video).performClick();
        // A second card tapped at once is dropped by the fast-click guard.
        activity.findViewById(R.id.tool_audio_cutter).performClick();
        // Navigation and LiveData updates posted by the click handler only run once the main
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.id.nav_media_explore, nav().getCurrentDestination().getId());
        assertTrue(((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof MediaExploreFragment);
        // 12544 is the tool type this test expects the convert-video card to set. Seeing it,
        // rather than the 12801 the audio cutter sets in the next test, shows the second tap had
        // no effect.
        assertEquals(12544, vm(EditorViewModel.class).getToolType());
        // Media type 0 here contrasts with the 1 the audio cutter selects in the next test.
        assertEquals(0, vm(MediaViewModel.class).getMediaType());
        // Convert takes several files: the picker opens in multi-select.
        assertEquals(Boolean.TRUE, vm(MediaViewModel.class).getLoadingLiveData().getValue());
        // No toast appears, since every media permission was granted and no permission path was
        // taken.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void audioCutterCardOpensThePickerForOneAudio() {
        startResumed(true);
        activity.findViewById(R.id.tool_audio_cutter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.id.nav_media_explore, nav().getCurrentDestination().getId());
        // The audio cutter sets its own tool type and media type 1. Its loading flag is false,
        // against true for the multi-file convert card above.
        assertEquals(12801, vm(EditorViewModel.class).getToolType());
        assertEquals(1, vm(MediaViewModel.class).getMediaType());
        assertEquals(Boolean.FALSE, vm(MediaViewModel.class).getLoadingLiveData().getValue());
    }

    @Test
    public void refusedForGoodMediaAccessShowsTheToastAndStaysHome() {
        // With no grants, the card tap starts a permission request instead of navigating.
        startResumed(false);
        activity.findViewById(R.id.tool_video_cutter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Rationale is left false for every permission here, so the denial takes the toast branch
        // rather than the dialog branch checked in the next test.
        deny();

        // Staying on nav_tools shows the refused request did not open the picker.
        assertEquals(R.id.nav_tools, nav().getCurrentDestination().getId());
        assertEquals(activity.getString(R.string.permission_denied_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedMediaAccessThatMayBeAskedAgainShowsTheSettingsDialog() {
        startResumed(false);
        PackageManager pm = activity.getPackageManager();
        for (String p : MEDIA) {
            // Setting the rationale flag true for each media permission steers the denial into the
            // dialog branch.
            shadowOf(pm).setShouldShowRequestPermissionRationale(p, true);
        }
        activity.findViewById(R.id.tool_video_cutter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        deny();

        assertEquals(R.id.nav_tools, nav().getCurrentDestination().getId());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The settings prompt is an AppCompat AlertDialog that is showing, and it replaces the
        // toast.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertNull(ShadowToast.getLatestToast());
    }

    private void deny() {
        // The last request is read from the shadow, so the denial answers with the same request
        // code and permission order that the activity sent.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result is made per requested permission, in the request's order, and every result is
        // DENIED.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // This calls the activity's result callback directly, as the system would after a refusal.
        // It then idles so any toast, dialog or navigation the callback posts has run before the
        // caller asserts.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void worksBadgeFollowsTheProgressAndTheIconOpensTheWorksResettingIt() {
        startResumed(true);
        TextView badge = activity.findViewById(R.id.works_badge);
        // A progress of 3 reaches the badge through the activity's observer of this LiveData,
        // which runs on the idle that follows.
        vm(EditorViewModel.class).getProgressLiveData().setValue(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        activity.findViewById(R.id.works_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The works icon leads to nav_arts_store and sets progress back to 0. At 0, the badge is
        // hidden, as MainActivityTest checks at start.
        assertEquals(R.id.nav_arts_store, nav().getCurrentDestination().getId());
        assertEquals(Integer.valueOf(0), vm(EditorViewModel.class).getProgressLiveData().getValue());
    }

    @Test
    public void settingsIconOpensTheSettings() {
        startResumed(true);
        MaterialToolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns false unless the settings item exists and is shown, so
        // the assertion checks the item before the destination is checked.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.id.nav_settings, nav().getCurrentDestination().getId());
        assertTrue(((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof SettingFragment);
    }
}
