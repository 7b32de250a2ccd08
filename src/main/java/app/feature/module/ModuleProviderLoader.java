package app.feature.module;

import android.util.Log;

/**
 * Loader for dynamically instantiating the ModuleProvider.
 */
public abstract class ModuleProviderLoader {

    /**
     * Creates an instance of a ModuleProvider.
     *
     * @return A new instance of ModuleProvider or null if an error occurred.
     */
    public static ModuleProvider createProvider() {
        try {
            // Resolved by name and built reflectively, so DefaultModuleProvider needs a public
            // no-argument constructor. Only the three caught exceptions yield null; anything else
            // thrown by the constructor reaches the caller.
            String className = DefaultModuleProvider.class.getName();

            @SuppressWarnings("unchecked")
            Class<? extends ModuleProvider> providerClazz = (Class<? extends ModuleProvider>) Class.forName(className);

            return providerClazz.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("VideoCallbackUtils", "ClassNotFoundException  " + e.getMessage());
        } catch (InstantiationException e) {
            Log.e("VideoCallbackUtils", "InstantiationException  " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("VideoCallbackUtils", "IllegalAccessException  " + e.getMessage());
        }
        return null;
    }
}
