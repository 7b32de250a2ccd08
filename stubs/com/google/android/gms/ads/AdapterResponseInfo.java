// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): the network that served an ad.
package com.google.android.gms.ads;

public interface AdapterResponseInfo {
    String getAdSourceName();
}
