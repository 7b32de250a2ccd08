// Stand-in for the maker's ad SDK start-up (ad service, not rebuilt): there is no ad network to start.
package initializer;

import android.content.Context;

public final class AdsInitializer {
    private AdsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
