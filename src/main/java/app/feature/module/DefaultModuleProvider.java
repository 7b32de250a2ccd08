/*
 * Supplies one CoMediaFeature instance, created with the provider and returned on every call.
 */
package app.feature.module;

import tools.CoMediaFeature;

/**
 * Concrete ModuleProvider.
 */
public final class DefaultModuleProvider extends ModuleProvider {

    public final FeatureModule module = new CoMediaFeature();

    @Override
    public FeatureModule getModule() {
        return module;
    }
}
