// Stand-in for the maker's ad SDK listener (ad service, not rebuilt).
package ads;

public interface InterstitialAdListener {
    void onAdFinished();

    void onAdShown();
}
