/*
 * Contract for a feature module: identity strings, setup from a Context, navigation registration,
 * an item list and a readiness check; enabled and visible both default to true.
 */
package app.feature.module;

import android.content.Context;

import java.util.List;

/**
 * Contract for feature modules.
 */
public interface FeatureModule {
    String getKey();

    String getTitle();

    String getName();

    void initialize(Context context);

    void registerNavigation(androidx.navigation.NavController navController);

    List getItems();

    default boolean isEnabled() {
        return true;
    }

    default boolean isVisible() {
        return true;
    }

    boolean isReady();
}
