package com.fenvaro.photos.gallery.base.ui.selector;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import selection.SelectorRegistry;

/**
 * Registers observers and the item provider of this selector for as long as their owner lives.
 */
public class MultiItemsSelector {

    public void addObserver(LifecycleOwner owner, Object observer) {
        SelectorRegistry.getObservers(this).add(observer);
        owner.getLifecycle().addObserver(new RemoveObserverOnDestroy(this, observer));
    }

    /**
     * Replaces the provider set before.
     */
    public void setItemProvider(LifecycleOwner owner, Object provider) {
        List<Object> providers = SelectorRegistry.getItemProviders(this);
        providers.clear();
        providers.add(provider);
        owner.getLifecycle().addObserver(new RemoveItemProviderOnDestroy(this, provider));
    }
}
