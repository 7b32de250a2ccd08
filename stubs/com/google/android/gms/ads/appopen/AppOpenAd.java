// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt).
package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.OnPaidEventListener;

public abstract class AppOpenAd {
    public abstract void setOnPaidEventListener(OnPaidEventListener listener);
}
