// Stand-in for the maker's ad SDK load listener (ad service, not rebuilt).
package s2;

public interface g_2 {
    void onAdLoaded(Object ad);

    void onAdFailed(String errorMsg);
}
