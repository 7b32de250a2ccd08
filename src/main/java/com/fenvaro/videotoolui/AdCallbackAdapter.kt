/*
 * Passes interstitial ad completion to a nullable AdCallback and ignores the ad-shown event.
 */
package com.fenvaro.videotoolui

import ads.InterstitialAdListener

class AdCallbackAdapter(private val adCallback: MediaPermissionHelper.AdCallback?) : InterstitialAdListener {

    override fun onAdFinished() {
        adCallback?.onComplete()
    }

    override fun onAdShown() {
        // do nothing
    }
}
