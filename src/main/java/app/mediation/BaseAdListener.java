package app.mediation;

/**
 * The ad callbacks AdEventListener adds to: a click and a finished load.
 */
public interface BaseAdListener {
    void onAdClicked();

    void onAdLoaded();
}
