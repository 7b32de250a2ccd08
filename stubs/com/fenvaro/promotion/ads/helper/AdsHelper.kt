// Stand-in for the maker's ad SDK helper (ad service, not rebuilt): loads and shows no ads and
// reports that to every caller, so the app's flows go on without them. Members keep the names
// the app calls them by.
package com.fenvaro.promotion.ads.helper

import ads.InterstitialAdListener
import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fenvaro.audiotool.ui.main.AdEventListener
import com.fenvaro.audiotool.ui.main.AdLoadCallback
import listener.AdShowListener
import listener.LoadListener
import model.AdData
import s2.e_2
import s2.g_2

class AdsHelper private constructor(val application: Application) {

    fun prepareAds(activity: Activity, listener: AdEventListener) {
        listener.onAdFailed(NO_AD)
    }

    fun loadAd(activity: Activity, container: ViewGroup, callback: AdLoadCallback<AdData>) {
        callback.onFailure(NO_AD)
    }

    /** Returns whether an ad is shown; the caller finishes the listener itself when not. */
    fun showInterstitialAd(activity: Activity, placement: String, force: Boolean, listener: InterstitialAdListener): Boolean {
        return false
    }

    /** The frame the exit ad is loaded into; none loads, so it stays empty. */
    val exitAdLayout: FrameLayout by lazy { FrameLayout(application) }

    /** An inline ad into a container: none loads. */
    @JvmOverloads
    fun showAd(context: Context, container: ViewGroup, placement: String? = null, layout: Int = 0, force: Boolean = false, listener: g_2? = null) {
        listener?.onAdFailed(NO_AD)
    }

    fun removeAd(container: ViewGroup) = container.removeAllViews()

    fun loadRewardedAd(context: Context, listener: LoadListener<Unit>) {
        listener.onAdFailed(NO_AD)
    }

    /** Nothing to show: reported closed at once, with no reward. */
    fun showRewardedAd(activity: Activity, placement: String, listener: AdShowListener) {
        listener.onAdClosed()
    }

    /** Removes whatever ad a container holds (medium, banner, native, interstitial slots). */
    fun removeMediumAd(container: ViewGroup) = container.removeAllViews()

    fun removeBannerAd(container: ViewGroup) = container.removeAllViews()

    fun removeNativeAd(container: ViewGroup) = container.removeAllViews()

    fun removeInterstitialAd(container: ViewGroup) = container.removeAllViews()

    companion object {
        const val NO_AD = "no ad"
        private var instance: AdsHelper? = null

        @JvmStatic
        fun getInstance(application: Application): AdsHelper =
            instance ?: AdsHelper(application).also { instance = it }

        /** Medium and banner ads into a container: none loads. */
        @JvmStatic
        fun loadMediumAd(helper: AdsHelper, context: Context, container: ViewGroup, placement: String?, layout: Int, force: Boolean, listener: g_2, mask: Int, marker: Any?) =
            listener.onAdFailed(NO_AD)

        @JvmStatic
        fun loadBannerAd(helper: AdsHelper, context: Context, container: ViewGroup, placement: String?, layout: Int, force: Boolean, listener: g_2, mask: Int, marker: Any?) =
            listener.onAdFailed(NO_AD)

        /** Native and interstitial ads into a container: none loads. */
        @JvmStatic
        fun loadNativeAd(helper: AdsHelper, context: Context, container: ViewGroup, placement: String?, layout: Int, listener: e_2, mask: Int, marker: Any?) =
            listener.onAdFailed(NO_AD)

        @JvmStatic
        fun loadInterstitialAd(helper: AdsHelper, context: Context, container: ViewGroup, placement: String?, layout: Int, listener: e_2, mask: Int, marker: Any?) =
            listener.onAdFailed(NO_AD)
    }
}
