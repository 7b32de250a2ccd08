package app.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * Adds a mediation config to the base request. config is the tenth constructor argument and is
 * kept here, not passed to super.
 */
public class ExtendedAdRequest extends BaseAdRequest {

    public final w3.h_2 config;

    public ExtendedAdRequest(Context context, String adUnitId, Bundle customTargeting, Bundle networkExtras, boolean testMode, Location location, int interstitialDisplayInFull, int indoorSegmentation, String iconPosition, w3.h_2 config, String extra) {
        super(context, adUnitId, customTargeting, networkExtras, testMode, location, interstitialDisplayInFull, indoorSegmentation, iconPosition, extra);
        this.config = config;
    }

    public w3.h_2 getMediationConfig() {
        return this.config;
    }
}
