// Stand-in for the maker's ad SDK engine of ad type 3 (ad service, not rebuilt): loads no ads.
package type3;

import engines.IAdsEngine;

public final class Type3AdsEngine implements IAdsEngine {
    public static Factory create() {
        return new Factory();
    }

    public static final class Factory {
        public IAdsEngine create() {
            return new Type3AdsEngine();
        }
    }
}
