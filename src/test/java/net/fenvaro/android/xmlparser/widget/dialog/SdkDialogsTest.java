/*
 * Robolectric tests build MainActivity through home and call DialogHelper's exit-ad, coins, update
 * and in-app update dialogs directly. They read the results from ShadowDialog, the fragment
 * manager, ShadowToast, PrefsUtils and the activities started. Outcomes records each
 * RewardCallback call by name, so a test can check which calls came and in what order. The coins
 * tests use the "ads_coins" and "is_remove_ads" preferences.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.fenvaro.audiotool.R;
import com.fenvaro.audiotool.ui.main.MainActivity;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import java.util.ArrayList;
import java.util.List;
import net.fenvaro.android.xmlparser.update.UpdateResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import promotion.PrefsUtils;
import promotion.RewardCallback;

/** The SDK dialogs have no caller in the app; these run the README's examples from home. */
@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {
    private static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs whatever the activity posted while starting, so each test begins from a
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View shownCoinsDialog(MainActivity activity) {
        CommonDialog shown = null;
        // The last CommonDialog fragment that has a view is returned; fragments without a view are
        // skipped, and null means none is shown.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonDialog && fragment.getView() != null) {
                shown = (CommonDialog) fragment;
            }
        }
        return shown == null ? null : shown.getView();
    }

    static final class Outcomes implements RewardCallback {
        /**
         * The list keeps the calls in the order they arrived.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onAdsRemoved() {
            calls.add("removed");
        }

        @Override
        public void onRewardedAdClosed() {
            calls.add("closed");
        }

        @Override
        public void onRewardEarned() {
            calls.add("earned");
        }
    }

    @Test
    public void exitWithNothingToShowReportsAtOnceAndConfirmReportsMinusOne() {
        MainActivity activity = home();
        List<Integer> reported = new ArrayList<>();
        DialogHelper.showExitAd(activity, activity.getPackageName(), reported::add);
        // With an empty exit frame, -1 is reported at once and no dialog appears.
        assertEquals(List.of(-1), reported);
        assertNull(ShadowDialog.getLatestDialog());

        // Once an exit ad sits in the SDK's exit frame, the dialog shows it and confirm reports -1.
        FrameLayout exitFrame = AdsHelper.getInstance(activity.getApplication()).getExitAdLayout();
        View exitAd = new View(activity);
        exitFrame.addView(exitAd);
        DialogHelper.showExitAd(activity, activity.getPackageName(), reported::add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        FrameLayout adSlot = dialog.findViewById(R.id.fl_ads);
        // The dialog holds the exit frame inside its fl_ads slot.
        assertSame(adSlot, exitFrame.getParent());
        assertEquals(View.GONE, dialog.findViewById(R.id.cl_gift).getVisibility());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(-1, -1), reported);
        assertFalse(dialog.isShowing());
        // The helper outlives this test's application; leave its exit frame empty again.
        exitFrame.removeView(exitAd);
    }

    @Test
    public void coinsDialogStartsAtFiveAndAFailedAdLeavesTheBalance() {
        MainActivity activity = home();
        Outcomes outcomes = new Outcomes();
        DialogHelper.showRewardedAd(activity, null, "coins", false, outcomes);
        shadowOf(Looper.getMainLooper()).idle();
        View coins = shownCoinsDialog(activity);
        assertEquals(activity.getString(R.string.coins_label) + " : 5", ((TextView) coins.findViewById(R.id.tv_coins)).getText().toString());
        // At 5 coins the remove-ads row is disabled; with 60 coins below, it is enabled.
        assertFalse(coins.findViewById(R.id.ll_remove_ads).isEnabled());

        coins.findViewById(R.id.ll_watch_ads).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stand-in fills no rewarded ad: the failure shows and the dialog opens again, unchanged.
        assertEquals(activity.getString(R.string.ad_load_failed), ShadowToast.getTextOfLatestToast());
        View reopened = shownCoinsDialog(activity);
        assertEquals(activity.getString(R.string.coins_label) + " : 5", ((TextView) reopened.findViewById(R.id.tv_coins)).getText().toString());
        // The stored balance is still 5.
        assertEquals(5, (int) PrefsUtils.get(activity, "ads_coins", 5));
        // A failed ad produces no callback at all.
        assertTrue(outcomes.calls.isEmpty());
    }

    @Test
    public void removingAdsTakesFiftyCoinsAndThenTheDialogStaysAway() {
        MainActivity activity = home();
        PrefsUtils.put(activity, "ads_coins", 60);
        Outcomes outcomes = new Outcomes();
        DialogHelper.showRewardedAd(activity, null, "coins", false, outcomes);
        shadowOf(Looper.getMainLooper()).idle();
        View coins = shownCoinsDialog(activity);
        assertTrue(coins.findViewById(R.id.ll_remove_ads).isEnabled());

        coins.findViewById(R.id.ll_remove_ads).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Removing ads costs 60 − 10 = 50 coins.
        assertEquals(10, (int) PrefsUtils.get(activity, "ads_coins", 5));
        assertTrue((boolean) PrefsUtils.get(activity, "is_remove_ads", false));
        assertEquals(List.of("removed"), outcomes.calls);
        // The coins dialog closes after the removal.
        assertNull(shownCoinsDialog(activity));

        DialogHelper.showRewardedAd(activity, null, "coins", false, outcomes);
        shadowOf(Looper.getMainLooper()).idle();
        // With is_remove_ads set, a new call shows no coins dialog.
        assertNull(shownCoinsDialog(activity));
    }

    @Test
    public void updateOpensTheMarketForTheNewPackage() {
        MainActivity activity = home();
        AlertDialog dialog = DialogHelper.showUpdateDialog(activity, new UpdateResult("com.example.next", "Moved to a new app."));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button must start a view intent whose data names the new package in a
        // market details uri.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.next", market.getDataString());
        // With a new package to move to, the dialog stays up and cannot be cancelled.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void installCompletesTheDownloadedFlexibleUpdate() {
        MainActivity activity = home();
        FakeAppUpdateManager updates = new FakeAppUpdateManager(activity);
        // The fake has to pass through these steps in this order, from an available update to a
        // completed download, before an install can be completed.
        updates.setUpdateAvailable(2);
        updates.startUpdateFlowForResult(updates.getAppUpdateInfo().getResult(), activity,
                AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), 1);
        updates.userAcceptsUpdate();
        updates.downloadStarts();
        updates.downloadCompletes();

        // The dialog is built around this fake manager.
        AlertDialog dialog = DialogHelper.showInAppUpdateDialog(activity, updates);
        dialog.show();
        assertFalse(updates.isInstallSplashScreenVisible());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Completing the update shows the fake's install splash, and the dialog closes.
        assertTrue(updates.isInstallSplashScreenVisible());
        assertFalse(dialog.isShowing());
    }
}
