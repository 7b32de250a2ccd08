// Stand-in for the maker's ad SDK load listener (ad service, not rebuilt).
package listener;

public interface LoadListener<T> {
    void onAdLoaded(T result);

    void onAdFailed(String errorMsg);
}
