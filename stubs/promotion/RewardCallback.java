// Stand-in for the maker's promotion SDK callback (not available): outcomes of the coins dialog.
package promotion;

public interface RewardCallback {
    void onAdsRemoved();

    void onRewardedAdClosed();

    void onRewardEarned();
}
