// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): controls an ad's video; there is none.
package com.google.android.gms.ads;

public final class VideoController {
}
