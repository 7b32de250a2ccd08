/*
 * Adds close, load-failure, impression and open callbacks to those inherited from BaseAdListener.
 */
package app.mediation;

import com.google.android.gms.ads.AdError;

public interface AdEventListener extends BaseAdListener {
    void onAdClosed();

    void onAdFailedToLoad(AdError adError);

    void onAdImpression();

    void onAdOpened();
}
