// Stand-in for the maker's ad SDK engine of ad type 1 (ad service, not rebuilt): loads no ads.
package type1;

import engines.IAdsEngine;

public final class Type1AdsEngine implements IAdsEngine {
    public static Factory create() {
        return new Factory();
    }

    public static final class Factory {
        public IAdsEngine create() {
            return new Type1AdsEngine();
        }
    }
}
