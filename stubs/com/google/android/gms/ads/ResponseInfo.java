// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): the response of an ad load.
package com.google.android.gms.ads;

public interface ResponseInfo {
    AdapterResponseInfo getLoadedAdapterResponseInfo();
}
