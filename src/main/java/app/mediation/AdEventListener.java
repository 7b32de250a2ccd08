package app.mediation;

/**
 * Callbacks here carry no adapter; further methods come from BaseAdListener.
 */
public interface AdEventListener extends BaseAdListener {
    void onAdClosed();

    void onAdFailedToLoad(w3.b_2 adError);

    void onAdImpression();

    void onAdOpened();
}
