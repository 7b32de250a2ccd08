/*
 * Mediation ad configuration for native requests that keeps one extra zzben object. All other
 * constructor arguments go unchanged to MediationAdConfiguration.
 */
package app.mediation;

import com.google.android.gms.ads.mediation.MediationAdConfiguration;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.zzben;

public class NativeAdRequest extends MediationAdConfiguration {

    /**
     * Public and final with no getter, so readers access the field directly.
     */
    public final zzben config;

    public NativeAdRequest(Context context, String adUnitId, Bundle customTargeting, Bundle networkExtras, boolean testMode, Location location, int interstitialDisplayInFull, int indoorSegmentation, String iconPosition, String extra, zzben config) {
        super(context, adUnitId, customTargeting, networkExtras, testMode, location, interstitialDisplayInFull, indoorSegmentation, iconPosition, extra);
        this.config = config;
    }
}
