// Stand-in for the maker's ad SDK (ad service, not rebuilt): ties a container's ad to a lifecycle;
// there is no ad to tie.
package net.fenvaro.android.xmlparser.utils;

import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

public final class AdsUtils {
    private AdsUtils() {
    }

    public static void bindToLifecycle(Lifecycle lifecycle, ViewGroup container) {
    }
}
