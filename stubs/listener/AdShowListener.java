// Stand-in for the maker's ad SDK show listener (ad service, not rebuilt).
package listener;

public interface AdShowListener {
    void onAdClosed();

    void onRewarded();

    void onAdShown();
}
