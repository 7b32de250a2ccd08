/*
 * Callbacks from a native mediation adapter, each receiving the adapter that raised it. onAdMapped
 * delivers an AdMapper holding the ad's assets, while onNativeAdLoaded and onAppEvent pass a gh
 * object instead. Failures arrive as an AdError.
 */
package app.mediation;

import com.google.android.gms.ads.AdError;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.internal.ads.gh;

public interface NativeAdListener {
    void onAdClicked(MediationNativeAdapter mediationNativeAdapter);

    void onAdFailedToLoad(MediationNativeAdapter mediationNativeAdapter, AdError adError);

    void onAdImpression(MediationNativeAdapter mediationNativeAdapter);

    void onAdLeftApplication(MediationNativeAdapter mediationNativeAdapter);

    void onAdMapped(MediationNativeAdapter mediationNativeAdapter, AdMapper mapper);

    void onAdOpened(MediationNativeAdapter mediationNativeAdapter);

    void onAppEvent(MediationNativeAdapter mediationNativeAdapter, gh unifiedNativeAd, String name);

    void onNativeAdLoaded(MediationNativeAdapter mediationNativeAdapter, gh unifiedNativeAd);
}
