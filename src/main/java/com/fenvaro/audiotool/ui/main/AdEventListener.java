package com.fenvaro.audiotool.ui.main;

/**
 * Outcome of preparing ads for a screen.
 */
public interface AdEventListener {
    void onAdReady();

    void onAdFailed(String message);
}
