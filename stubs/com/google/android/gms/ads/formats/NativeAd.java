// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): the older native ad type and its image.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
    public abstract static class Image {
    }
}
