// Stand-in for the maker's ad-revenue SDK (ad service, not rebuilt): its credentials.
package revenue;

public final class AdRevenueConfig {
    public final String appId;
    public final String appSecret;

    public AdRevenueConfig(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
