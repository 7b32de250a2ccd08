// Stand-in for the maker's ad-revenue SDK (ad service, not rebuilt): one paid ad impression.
package revenue;

public final class AdRevenueEvent {
    public final String network;
    public final String currency;
    public final double value;

    public AdRevenueEvent(String network, String currency, double value) {
        this.network = network;
        this.currency = currency;
        this.value = value;
    }
}
