// Stand-in for an internal class of the Google Mobile Ads SDK (ad service, not rebuilt): a custom
// native ad, under the name the app's copy gives it.
package com.google.android.gms.internal.ads;

public abstract class gh {
}
