/*
 * Handles the result of a rewarded-ad load that starts from the coins dialog. It first closes the
 * loading dialog. Then it shows the loaded ad or reports the failure, unless the user cancelled
 * loading or the activity has been released. Closing the ad or failing to load reopens the coins
 * dialog through DialogHelper.showRewardedAd, and earning the reward stores the coin balance plus
 * 10 in preferences. The loading dialog and the activity are held weakly, and the cancel flag is
 * shared with the loading dialog's cancel callback.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import promotion.RewardCallback;
import promotion.PrefsUtils;

import ads.AdRequest;

import res.StringRes;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import listener.AdShowListener;
import listener.LoadListener;

public class AdLoadCallback implements LoadListener<Unit> {
    public final WeakReference<CommonDialog> dialogRef;
    public final WeakReference<FragmentActivity> activityRef;
    /**
     * Set to true by the loading dialog's cancel callback; once it is set, neither the ad nor the
     * failure toast is shown.
     */
    public final AtomicBoolean cancelled;
    public final String placement;
    public final boolean forceShow;
    public final RewardCallback rewardCallback;
    /**
     * Coin balance read when the coins dialog was opened; the reward writes this value plus 10
     * rather than a fresh read.
     */
    public final int coins;
    public final Context context;


    public AdLoadCallback(WeakReference<CommonDialog> dialogRef, WeakReference<FragmentActivity> activityRef, AtomicBoolean cancelled, AdRequest adListener, String placement, boolean forceShow, RewardCallback rewardCallback, int coins, Context context) {
        this.dialogRef = dialogRef;
        this.activityRef = activityRef;
        this.cancelled = cancelled;
        this.placement = placement;
        this.forceShow = forceShow;
        this.rewardCallback = rewardCallback;
        this.coins = coins;
        this.context = context;
    }

    @Override
    public void onAdLoaded(Unit payload) {
        showLoadedAd(payload);
    }

    @Override
    public void onAdFailed(String error) {
        // The loading dialog is closed whatever happens next; the toast and the reopened coins
        // dialog need a live activity and no cancellation.
        if (dialogRef.get() != null) dialogRef.get().dismiss();
        if (activityRef.get() != null && !cancelled.get()) {
            Toast.makeText(activityRef.get(), activityRef.get().getString(StringRes.ad_load_failed), Toast.LENGTH_SHORT).show();
            // Reopens the coins dialog with no request object, so the user can retry or pick the
            // other action.
            DialogHelper.showRewardedAd(activityRef.get(), null, placement, forceShow, rewardCallback);
        }
    }

    public void showLoadedAd(Unit payload) {
        // Same guard as the failure path: the ad is shown only while the activity is alive and
        // loading was not cancelled.
        if (dialogRef.get() != null) dialogRef.get().dismiss();
        if (activityRef.get() != null && !cancelled.get()) {
            AdsHelper.getInstance(activityRef.get().getApplication()).showRewardedAd(activityRef.get(), placement, new AdShowListener() {
                @Override
                public void onAdClosed() {
                    if (rewardCallback != null) {
                        rewardCallback.onRewardedAdClosed();
                    }
                    // The activity is checked again because it can be released while the ad is on
                    // screen.
                    if (activityRef.get() != null) {
                        DialogHelper.showRewardedAd(activityRef.get(), null, placement, forceShow, rewardCallback);
                    }
                }

                @Override
                public void onRewarded() {
                    // For example, a balance of 5 when the dialog opened is stored as 15 under
                    // "ads_coins".
                    int newCoins = coins + 10;
                    PrefsUtils.put(context, "ads_coins", newCoins);

                    if (rewardCallback != null) {
                        rewardCallback.onRewardEarned();
                    }
                }

                @Override
                public void onAdShown() {
                    // Do nothing
                }
            });
        }
    }

}
