/*
 * Checks that the revenue hooks registered at application start attach paid-event listeners to a
 * loaded interstitial and to a loaded banner. Each paid event must then be logged once under the
 * AdRevenueTracker tag, with its micros turned into currency units. The test ad classes keep the
 * listener they are given, the test fires one event per ad, and it reads the log back through
 * Robolectric's ShadowLog.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import admob.revenue.AdRevenue;
import android.content.Context;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdRevenueReportingTest {
    /** What an ad engine hands the revenue hooks once an interstitial has loaded. */
    static final class LoadedInterstitial extends InterstitialAd {
        /**
         * The listener the hooks install, kept so the test can fire paid events directly.
         */
        OnPaidEventListener listener;

        @Override
        public String getAdUnitId() {
            return "interstitial-unit";
        }

        @Override
        public ResponseInfo getResponseInfo() {
            // No response info: the interstitial path must cope with a null ResponseInfo, and the
            // expected log line still names AdMob.
            return null;
        }

        @Override
        public void setOnPaidEventListener(OnPaidEventListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Banner that only keeps its listener; its unit id and response info come from AdView itself.
     */
    static final class LoadedBanner extends AdView {
        OnPaidEventListener listener;

        LoadedBanner(Context context) {
            super(context);
        }

        @Override
        public void setOnPaidEventListener(OnPaidEventListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Message text of every log line under the tracker's tag, in the order they were logged.
     */
    private static List<String> tracked() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdRevenueTracker")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void paidEventsOfLoadedAdsReachTheTrackerInCurrencyUnits() {
        // The application's start registered the hooks; an engine calls them with each loaded ad.
        LoadedInterstitial interstitial = new LoadedInterstitial();
        for (Function1<Object, kotlin.Unit> hook : AdRevenue.INSTANCE.interstitialScope.loadedHooks) {
            hook.invoke(interstitial);
        }
        LoadedBanner banner = new LoadedBanner(RuntimeEnvironment.getApplication());
        for (Function1<Object, kotlin.Unit> hook : AdRevenue.INSTANCE.adViewScope.loadedHooks) {
            hook.invoke(banner);
        }

        // 2,500,000 micros / 1,000,000 = 2.5 USD.
        interstitial.listener.onPaidEvent(new AdValue("USD", 2_500_000));
        // 1,500 micros = 0.0015 EUR; non-USD currencies are still logged here, unlike the USD-only
        // counters.
        banner.listener.onPaidEvent(new AdValue("EUR", 1_500));
        List<String> tracked = tracked();
        // Exactly two lines: one per paid event, in firing order, interstitial first.
        assertEquals(2, tracked.size());
        assertEquals("AdMob 2.5 USD", tracked.get(0));
        assertEquals("AdMob 0.0015 EUR", tracked.get(1));
    }
}
