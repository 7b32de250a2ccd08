// Stand-in for the maker's ad SDK app-open engine (ad service, not rebuilt): loads no ads.
package appopen;

import engines.IAdsEngine;
import engines.IAppOpenAdsEngine;

public final class AppOpenAdsEngine implements IAppOpenAdsEngine {
    public static Factory create() {
        return new Factory();
    }

    public static final class Factory {
        public IAdsEngine create() {
            return new AppOpenAdsEngine();
        }
    }
}
