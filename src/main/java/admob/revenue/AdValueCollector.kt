/*
 * Attaches a paid-event listener to each loaded AdMob ad and turns each paid impression into
 * Firebase Analytics events. init stores the context and, through AdRevenue.INSTANCE, registers
 * one onAdLoaded callback per ad format, which attaches an AdPaidEventListener tagged with that
 * format. When an impression is paid, the listener logs a per-impression revenue event. For USD
 * values it then adds the micros to several running totals kept in private SharedPreferences, and
 * resets and reports each total as its own event once it reaches its cutoff. init must run before
 * the first paid event, because the preferences are opened from the stored context.
 */
package admob.revenue

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object AdValueCollector {
    /**
     * Set only by init and read when prefs is first opened, so a paid event before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    /**
     * A main-thread coroutine scope, but onPaidEvent launches with Dispatchers.Default, so the
     * Analytics and preference work runs off the main thread.
     */
    private val scope = MainScope()
    /**
     * The cutoff in micros for the Total_Ads_Revenue_001 total only; since micros divide by
     * 1,000,000, 10000 is 0.01 USD. It is public and mutable and is read under the object lock at
     * each paid event, so a change applies from the next event.
     */
    var thresholdMicros = 10000 //defult 0.01$


    /**
     * Opens the preference file in private mode; it is reached only once, through the lazy prefs
     * delegate.
     */
    private fun openPrefs(): SharedPreferences =
        appContext.getSharedPreferences("AdmobAdValueCollect", Context.MODE_PRIVATE)

    // Lazy one time open, thread safe

    private val prefs: SharedPreferences by lazy { openPrefs() }

    /**
     * Each block receives an AdRevenue.Scope for one format and registers a callback that attaches
     * a revenue listener to every ad of that format that loads.
     */
    fun init(context: Context) {
        appContext = context
        Log.d("AdmobAdValueCollect", "init: ")
        with(AdRevenue.INSTANCE) {
            adView {
                registerBannerAd(context, it)
            }
            appOpenAd {
                registerAppOpenAd(context, it)
            }
            interstitialAd {
                registerInterstitialAd(context, it)
            }
            rewardedAd {
                registerRewardedAd(context, it)
            }
            nativeAd {
                registerNativeAd(context, it)
            }

        }

    }

    private fun registerNativeAd(context: Context, builder: AdRevenue.Scope) {
        builder.onAdLoaded<NativeAd> {
            it.attachNativeListener(context)
        }
    }

    /**
     * Native ads are given no ad unit id, so ad_unit_name is logged as null for them. The response
     * info is passed as a method reference, so it is read when the paid event fires, not when the
     * listener is attached.
     */
    private fun NativeAd.attachNativeListener(context: Context) {
        setOnPaidEventListener(
            AdPaidEventListener(
                context, "Native", null, this::getResponseInfo
            )
        )
    }
    private fun registerBannerAd(context: Context, builder: AdRevenue.Scope) {
        builder.onAdLoaded<AdView> {
            it.attachBannerListener(context)
        }

    }
    /**
     * adUnitId is captured now, while the response info is fetched only at paid-event time.
     */
    private fun AdView.attachBannerListener(context: Context) {
        // Add a ad paid event listener to the banner ad.
        setOnPaidEventListener(
            AdPaidEventListener(
                context = context,
                adType = "Banner",
                adUnitId = adUnitId,
                responseInfo = this::getResponseInfo,
            )
        )
    }
    private fun registerAppOpenAd(context: Context, builder: AdRevenue.Scope) {
        builder.onAdLoaded<AppOpenAd> {
            it.attachAppOpenListener(context)
        }
    }
    private fun AppOpenAd.attachAppOpenListener(context: Context) {
        // Add an ad paid event listener to the app open ad.
        setOnPaidEventListener(
            AdPaidEventListener(
                context = context,
                adType = "AppOpen",
                adUnitId = adUnitId,
                responseInfo = this::getResponseInfo,
            )
        )
    }
    private fun registerInterstitialAd(context: Context, builder: AdRevenue.Scope) {
        builder.onAdLoaded<InterstitialAd> {
            it.attachInterstitialListener(context)
        }
    }
    private fun InterstitialAd.attachInterstitialListener(context: Context) {
        // Add an ad paid event listener to the interstitial ad.
        setOnPaidEventListener(
            AdPaidEventListener(
                context = context,
                adType = "Interstitial",
                adUnitId = adUnitId,
                responseInfo = this::getResponseInfo,
            )
        )
    }
    private fun registerRewardedAd(context: Context, builder: AdRevenue.Scope) {
        builder.onAdLoaded<RewardedAd> {
            it.attachRewardedListener(context)
        }
    }
    private fun RewardedAd.attachRewardedListener(context: Context) {
        // Add an ad paid event listener to the rewarded ad.
        setOnPaidEventListener(
            AdPaidEventListener(
                context = context,
                adType = "Rewarded",
                adUnitId = adUnitId,
                responseInfo = this::getResponseInfo,
            )
        )
    }

    /**
     * One instance is built per loaded ad. adType and adUnitId become the ad_format and
     * ad_unit_name params, and responseInfo is invoked inside onPaidEvent to find the serving ad
     * source, which may be null.
     */
    private class AdPaidEventListener(
        val context: Context,
        val adType: String,
        val adUnitId: String?,
        val responseInfo: () -> ResponseInfo?
        ) : OnPaidEventListener {
        /**
         * Returns right after launching a coroutine, so two paid events can be processed at the
         * same time and finish in any order; the running totals below are locked for that reason.
         */
        override fun onPaidEvent(adValue: AdValue) {

            scope.launch(Dispatchers.Default) {

                // Log the Ad Impression revenue to Firebase Analytics.
                val valueMicros = adValue.valueMicros

                val currencyCode = adValue.currencyCode

                // Converts micros to currency units; for example, 25000 micros becomes 0.025.
                val value = valueMicros / 1_000_000.0  // double revenue

                Log.d("AdmobAdValueCollect", "onPaidEvent: $currencyCode$value")

                val params = Bundle().apply {
                    putDouble("value", value)
                    putString("currency", currencyCode) // "USD" for the USD currency.
                    putString(
                        "precisionType", when (adValue.precisionType) {
                            1 -> "ESTIMATED"
                            2 -> "PUBLISHER_PROVIDED"
                            3 -> "PRECISE"
                            0 -> "UNKNOWN"
                            else -> {
                                "Invalid"
                            }
                        }
                    )  // The ad precision type
                    // The ad network that served the ad.
                    putString("ad_source", responseInfo()?.loadedAdapterResponseInfo?.adSourceName)
                    putString("ad_format", adType)  // The ad format (banner, interstitial, rewarded, native, etc.)
                    putString("ad_unit_name", adUnitId)  // The ad unit id.
                }

                // This event is logged for every paid event, whatever the currency, before any
                // running total is touched.
                FirebaseAnalytics.getInstance(context)
                    .logEvent("Ad_Impression_Revenue", params)


                // Each block does a read-add-write on one stored total. Locking on the object
                // stops two coroutines from reading the same old total and losing an increment.
                // apply() updates the in-memory preferences at once, so the next reader under the
                // lock sees the new value.
                synchronized(AdValueCollector) {

                    // Only USD amounts are accumulated; other currencies are skipped, not
                    // converted.
                    if (currencyCode == "USD") {
                        val newTotal = prefs.getLong("totalRevenueMicros", 0) + valueMicros

                        // With thresholdMicros at 10000, a stored 7000 plus an impression of 4000
                        // gives 11000. That is not below the cutoff, so the total resets to 0 and
                        // 0.011 is reported. The overshoot is included in that report and is not
                        // carried into the next total.
                        if (newTotal < thresholdMicros) {
                            prefs.edit().putLong("totalRevenueMicros", newTotal).apply()
                        } else {
                            prefs.edit().putLong("totalRevenueMicros", 0).apply()

                            Bundle().apply {
                                putDouble("value", newTotal.toDouble() / 1_000_000)
                                putString("currency", "USD")
                            }.also { revParams ->
                                FirebaseAnalytics.getInstance(context)
                                    .logEvent("Total_Ads_Revenue_001", revParams)
                            }

                        }
                    }
                }
                // This block runs the same accumulate-and-report scheme with a fixed cutoff of
                // 10000 micros and its own key, independent of thresholdMicros.
                synchronized(AdValueCollector) {

                    if (currencyCode == "USD") {
                        val newTotal = prefs.getLong("Ads_Revenue_Per001", 0) + valueMicros

                        if (newTotal < 10000) {
                            prefs.edit().putLong("Ads_Revenue_Per001", newTotal).apply()
                        } else {
                            prefs.edit().putLong("Ads_Revenue_Per001", 0).apply()

                            Bundle().apply {
                                putDouble("value", newTotal.toDouble() / 1_000_000)
                                putString("currency", "USD")
                            }.also { revParams ->
                                FirebaseAnalytics.getInstance(context)
                                    .logEvent("Ads_Revenue_Per001", revParams)
                            }

                        }
                    }
                }
                // The fixed cutoff here is 50000 micros, which is 0.05 USD.
                synchronized(AdValueCollector) {

                    if (currencyCode == "USD") {
                        val newTotal = prefs.getLong("Ads_Revenue_Per005", 0) + valueMicros

                        if (newTotal < 50000) {
                            prefs.edit().putLong("Ads_Revenue_Per005", newTotal).apply()
                        } else {
                            prefs.edit().putLong("Ads_Revenue_Per005", 0).apply()

                            Bundle().apply {
                                putDouble("value", newTotal.toDouble() / 1_000_000)
                                putString("currency", "USD")
                            }.also { revParams ->
                                FirebaseAnalytics.getInstance(context)
                                    .logEvent("Ads_Revenue_Per005", revParams)
                            }

                        }
                    }
                }
                // The fixed cutoff here is 100000 micros, which is 0.10 USD.
                synchronized(AdValueCollector) {

                    if (currencyCode == "USD") {
                        val newTotal = prefs.getLong("Ads_Revenue_Per010", 0) + valueMicros

                        if (newTotal < 100000) {
                            prefs.edit().putLong("Ads_Revenue_Per010", newTotal).apply()
                        } else {
                            prefs.edit().putLong("Ads_Revenue_Per010", 0).apply()

                            Bundle().apply {
                                putDouble("value", newTotal.toDouble() / 1_000_000)
                                putString("currency", "USD")
                            }.also { revParams ->
                                FirebaseAnalytics.getInstance(context)
                                    .logEvent("Ads_Revenue_Per010", revParams)
                            }

                        }
                    }
                }
                // The fixed cutoff here is 500000 micros, which is 0.50 USD. A single impression
                // at or above a cutoff, starting from a stored total of 0, is reported on its own
                // at once.
                synchronized(AdValueCollector) {

                    if (currencyCode == "USD") {
                        val newTotal = prefs.getLong("Ads_Revenue_Per050", 0) + valueMicros

                        if (newTotal < 500000) {
                            prefs.edit().putLong("Ads_Revenue_Per050", newTotal).apply()
                        } else {
                            prefs.edit().putLong("Ads_Revenue_Per050", 0).apply()

                            Bundle().apply {
                                putDouble("value", newTotal.toDouble() / 1_000_000)
                                putString("currency", "USD")
                            }.also { revParams ->
                                FirebaseAnalytics.getInstance(context)
                                    .logEvent("Ads_Revenue_Per050", revParams)
                            }

                        }
                    }
                }
            }
        }
    }
}
