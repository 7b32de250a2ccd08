/*
 * Hooks paid-event reporting into three ad formats and forwards each reported value to a revenue
 * tracker. initialize sets up the tracker with a config, then initAds registers one hook per
 * format with the AdRevenue singleton. Each hook waits for its ad to load, then installs a
 * paid-event listener that converts the value and tracks it. The tracker is initialised before any
 * hook is registered, so events that come through the hooks always find it ready.
 */
package app.ads;

import admob.revenue.AdRevenue;
import android.content.Context;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import revenue.AdRevenueConfig;
import revenue.AdRevenueEvent;
import revenue.AdRevenueTracker;

public final class AdsConfigurator {

    public static final AdsConfigurator INSTANCE = new AdsConfigurator();

    /**
     * Returns Unit because it is passed where a Kotlin function returning Unit is expected. The
     * other setup methods here follow the same pattern.
     */
    public static final Unit setupInterstitialAd(AdRevenue.Scope scope) {
        Intrinsics.checkNotNullParameter(scope, "$this$interstitialAd");
        scope.onAdLoaded((InterstitialAd it) -> setupInterstitialAdEvents(it));
        return Unit.INSTANCE;
    }

    /**
     * Attaches the listener to the loaded ad itself, so each newly loaded interstitial gets its
     * own listener.
     */
    public static final Unit setupInterstitialAdEvents(InterstitialAd it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.setOnPaidEventListener((AdValue adValue) -> logInterstitialAdValue(adValue));
        return Unit.INSTANCE;
    }

    /**
     * Ad values arrive in micros, so dividing by one million gives whole currency units: 2,500,000
     * micros become 2.5. The floating-point divisor keeps the fraction that integer division would
     * drop. The currency code is passed through unchanged.
     */
    public static final void logInterstitialAdValue(AdValue adValue) {
        Intrinsics.checkNotNullParameter(adValue, "adValue");
        AdRevenueTracker.track(new AdRevenueEvent(
                "AdMob",
                adValue.getCurrencyCode(),
                adValue.getValueMicros() / 1_000_000.0));
    }

    public static final Unit setupAdView(AdRevenue.Scope scope) {
        Intrinsics.checkNotNullParameter(scope, "$this$adView");
        scope.onAdLoaded((AdView it) -> setupAdViewPaidEvents(it));
        return Unit.INSTANCE;
    }

    public static final Unit setupAdViewPaidEvents(AdView it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.setOnPaidEventListener((AdValue adValue) -> logAdViewValue(adValue));
        return Unit.INSTANCE;
    }

    /**
     * Same micros-to-units conversion as for interstitials, applied to paid events from AdView
     * instances.
     */
    public static final void logAdViewValue(AdValue adValue) {
        Intrinsics.checkNotNullParameter(adValue, "adValue");
        AdRevenueTracker.track(new AdRevenueEvent(
                "AdMob",
                adValue.getCurrencyCode(),
                adValue.getValueMicros() / 1_000_000.0));
    }

    public static final Unit setupAppOpenAd(AdRevenue.Scope scope) {
        Intrinsics.checkNotNullParameter(scope, "$this$appOpenAd");
        scope.onAdLoaded((AppOpenAd it) -> setupAppOpenAdEvents(it));
        return Unit.INSTANCE;
    }

    public static final Unit setupAppOpenAdEvents(AppOpenAd it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.setOnPaidEventListener((AdValue adValue) -> logAppOpenAdValue(adValue));
        return Unit.INSTANCE;
    }

    /**
     * Same conversion again, applied to app-open ads; each format has its own copy, so a change to
     * the reported network or scaling must be made in all three.
     */
    public static final void logAppOpenAdValue(AdValue adValue) {
        Intrinsics.checkNotNullParameter(adValue, "adValue");
        AdRevenueTracker.track(new AdRevenueEvent(
                "AdMob",
                adValue.getCurrencyCode(),
                adValue.getValueMicros() / 1_000_000.0));
    }

    /**
     * Registers one hook per ad format. Without these calls, loaded ads get no paid-event listener
     * and nothing is tracked.
     */
    public final void initAds() {
        AdRevenue revenue = AdRevenue.INSTANCE;
        revenue.interstitialAd(scope -> setupInterstitialAd(scope));
        revenue.adView(scope -> setupAdView(scope));
        revenue.appOpenAd(scope -> setupAppOpenAd(scope));
    }

    public final void initialize(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        AdRevenueConfig config = new AdRevenueConfig(
                "YOUR_APP_ID",
                "YOUR_APP_SECRET");

        AdRevenueTracker.init(context, config);
        initAds();
    }
}
