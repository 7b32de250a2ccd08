package app.mediation;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

/**
 * Each callback names its adapter, so one listener can serve several banner adapters.
 */
public interface BannerAdListener {
    void onAdClosed(MediationBannerAdapter mediationBannerAdapter);

    void onAdFailedToLoad(MediationBannerAdapter mediationBannerAdapter, w3.b_2 adError);

    void onAdLeftApplication(MediationBannerAdapter mediationBannerAdapter);

    void onAdLoaded(MediationBannerAdapter mediationBannerAdapter);

    void onAdOpened(MediationBannerAdapter mediationBannerAdapter);

    void onAppEvent(MediationBannerAdapter mediationBannerAdapter, String name, String info);
}
