/*
 * Callbacks from a banner mediation adapter, each receiving the adapter that raised it. They cover
 * load, failure with an AdError, open, close, leaving the application, and app events with a name
 * and an info string.
 */
package app.mediation;

import com.google.android.gms.ads.AdError;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

public interface BannerAdListener {
    void onAdClosed(MediationBannerAdapter mediationBannerAdapter);

    void onAdFailedToLoad(MediationBannerAdapter mediationBannerAdapter, AdError adError);

    void onAdLeftApplication(MediationBannerAdapter mediationBannerAdapter);

    void onAdLoaded(MediationBannerAdapter mediationBannerAdapter);

    void onAdOpened(MediationBannerAdapter mediationBannerAdapter);

    void onAppEvent(MediationBannerAdapter mediationBannerAdapter, String name, String info);
}
