// Stand-in for the maker's ad-revenue SDK (ad service, not rebuilt): logs events instead of sending them.
package revenue;

import android.content.Context;
import android.util.Log;

public final class AdRevenueTracker {
    private static AdRevenueConfig config;

    private AdRevenueTracker() {
    }

    public static void init(Context context, AdRevenueConfig revenueConfig) {
        config = revenueConfig;
    }

    public static void track(AdRevenueEvent event) {
        if (config != null) {
            Log.i("AdRevenueTracker", event.network + " " + event.value + " " + event.currency);
        }
    }
}
