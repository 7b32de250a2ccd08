// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): a mediation adapter type.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdapter {
}
