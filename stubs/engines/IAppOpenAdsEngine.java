// Stand-in for the maker's ad SDK app-open engine type (ad service, not rebuilt).
package engines;

public interface IAppOpenAdsEngine extends IAdsEngine {
}
