/*
 * Mediation ad configuration that also carries an AdSize. Every other constructor argument goes
 * unchanged to MediationAdConfiguration, and getMediationConfig returns the stored size.
 */
package app.mediation;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

public class ExtendedAdRequest extends MediationAdConfiguration {

    /**
     * Set once in the constructor and never checked, so it is null if the caller passed null.
     */
    public final AdSize config;

    public ExtendedAdRequest(Context context, String adUnitId, Bundle customTargeting, Bundle networkExtras, boolean testMode, Location location, int interstitialDisplayInFull, int indoorSegmentation, String iconPosition, AdSize config, String extra) {
        super(context, adUnitId, customTargeting, networkExtras, testMode, location, interstitialDisplayInFull, indoorSegmentation, iconPosition, extra);
        this.config = config;
    }

    public AdSize getMediationConfig() {
        return this.config;
    }
}
