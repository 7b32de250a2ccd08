// Stand-in for the Google Mobile Ads SDK banner (ad service, not rebuilt): shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private OnPaidEventListener onPaidEventListener;

    public AdView(Context context) {
        super(context);
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    /** No ad unit is set on the stand-in. */
    public String getAdUnitId() {
        return null;
    }

    /** Nothing has loaded, so there is no response. */
    public ResponseInfo getResponseInfo() {
        return null;
    }
}
