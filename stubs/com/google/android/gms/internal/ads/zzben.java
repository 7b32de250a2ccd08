// Stand-in for an internal class of the Google Mobile Ads SDK (ad service, not rebuilt): the native
// ad options a request carries.
package com.google.android.gms.internal.ads;

public final class zzben {
}
