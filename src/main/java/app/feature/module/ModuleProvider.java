package app.feature.module;

/**
 * Base class for providing feature modules.
 */
public abstract class ModuleProvider {

    /**
     * Returns the FeatureModule instance.
     */
    public abstract FeatureModule getModule();
}
