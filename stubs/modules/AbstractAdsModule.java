// Stand-in for the maker's ad SDK module base (ad service, not rebuilt): keeps the engines by ad type.
package modules;

import engines.IAdsEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractAdsModule implements IAdsModule {
    private final Map<Integer, IAdsEngine> engines = new HashMap<>();

    public Map<Integer, IAdsEngine> getEngines() {
        return engines;
    }

    public IAdsEngine getEngine(int adType) {
        return engines.get(adType);
    }

    public abstract List<Class<?>> getActivityClasses();

    public abstract void registerEngines();
}
