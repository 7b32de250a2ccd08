// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.OnPaidEventListener;

public abstract class InterstitialAd {
    public abstract void setOnPaidEventListener(OnPaidEventListener listener);
}
