/*
 * Checks that paid events of a loaded rewarded ad are added up in micros into SharedPreferences
 * counters, for USD only, and that a counter restarts once the total passes its threshold. The
 * test runs the rewarded scope's loaded hooks on a test ad that keeps the listener they install.
 * It then fires paid events through that listener and polls the preferences file until each
 * expected value appears.
 */
package admob.revenue;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdValueCollectorTest {
    /**
     * Rewarded ad that reports a fixed unit id and network name and keeps the paid-event listener,
     * so the test can fire events itself.
     */
    static final class LoadedRewarded extends RewardedAd {
        OnPaidEventListener listener;

        @Override
        public String getAdUnitId() {
            return "rewarded-unit";
        }

        @Override
        public ResponseInfo getResponseInfo() {
            // Two nested lambdas build the response info; the innermost call returns the network
            // name.
            return () -> () -> "test-network";
        }

        @Override
        public void setOnPaidEventListener(OnPaidEventListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Polls at most 200 times, 20 ms apart (about 4 s), reading -1 for a missing key, then asserts
     * with the key as message, so a timeout names the counter that never settled.
     */
    private static void await(SharedPreferences prefs, String key, long value) throws InterruptedException {
        for (int i = 0; i < 200 && prefs.getLong(key, -1) != value; i++) {
            Thread.sleep(20);
        }
        assertEquals(key, value, prefs.getLong(key, -1));
    }

    @Test
    public void usdMicrosAddUpAndResetAtEachThreshold() throws Exception {
        // The app's start registered the hooks.
        Context app = RuntimeEnvironment.getApplication();
        LoadedRewarded ad = new LoadedRewarded();
        // Each hook registered for rewarded ads is run on the test ad; this is what sets
        // ad.listener, so the events below would fail on null without it.
        for (Function1<Object, kotlin.Unit> hook : AdRevenue.INSTANCE.rewardedScope.loadedHooks) {
            hook.invoke(ad);
        }
        SharedPreferences prefs = app.getSharedPreferences("AdmobAdValueCollect", Context.MODE_PRIVATE);

        // 6,000 micros is 0.006 USD, below the 0.01 threshold, so the total keeps it.
        ad.listener.onPaidEvent(new AdValue("USD", 6_000, 3));
        await(prefs, "totalRevenueMicros", 6_000);
        // Micros in another currency are logged but never added to the USD totals.
        ad.listener.onPaidEvent(new AdValue("EUR", 9_000, 1));
        // 6,000 + 5,000 = 11,000 micros, which passes 0.01 USD, so the total and Per001 drop to 0.
        ad.listener.onPaidEvent(new AdValue("USD", 5_000, 3));
        // Firebase Analytics (the real library) takes the events; with no Firebase project set up it
        // collects nothing. 11000 reaches the 0.01 USD thresholds: those counters restart; the
        // larger ones keep adding.
        await(prefs, "totalRevenueMicros", 0);
        // The other three counters have not reached their thresholds, so each holds the whole
        // 11,000; the EUR event added nothing to any of them.
        await(prefs, "Ads_Revenue_Per001", 0);
        await(prefs, "Ads_Revenue_Per005", 11_000);
        await(prefs, "Ads_Revenue_Per010", 11_000);
        await(prefs, "Ads_Revenue_Per050", 11_000);
    }
}
