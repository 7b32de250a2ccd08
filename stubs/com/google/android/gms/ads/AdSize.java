// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): a banner size.
package com.google.android.gms.ads;

public final class AdSize {
}
