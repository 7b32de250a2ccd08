/*
 * Removes a provider from the item-provider collection that SelectorRegistry keeps for a selector,
 * at the moment the observed lifecycle owner is destroyed. This keeps the provider registered only
 * as long as its owner lives.
 */
package com.fenvaro.photos.gallery.base.ui.selector;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import selection.SelectorRegistry;

public final class RemoveItemProviderOnDestroy implements DefaultLifecycleObserver {
    private final MultiItemsSelector selector;
    private final Object provider;

    public RemoveItemProviderOnDestroy(MultiItemsSelector selector, Object provider) {
        this.selector = selector;
        this.provider = provider;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Removal happens on the destroy event only, so the provider stays registered through any
        // stop and restart of the owner.
        SelectorRegistry.getItemProviders(selector).remove(provider);
    }
}
