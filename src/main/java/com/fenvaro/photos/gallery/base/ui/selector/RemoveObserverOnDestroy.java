/*
 * When the lifecycle owner an observer was registered with is destroyed, that observer is removed
 * from its selector's observer list in SelectorRegistry, so the list keeps no entries for
 * destroyed owners.
 */
package com.fenvaro.photos.gallery.base.ui.selector;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import selection.SelectorRegistry;

public final class RemoveObserverOnDestroy implements DefaultLifecycleObserver {
    private final MultiItemsSelector selector;
    private final Object observer;

    public RemoveObserverOnDestroy(MultiItemsSelector selector, Object observer) {
        this.selector = selector;
        this.observer = observer;
    }

    /**
     * When the owner is destroyed, the entry is dropped from the observer registry.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        SelectorRegistry.getObservers(selector).remove(observer);
    }
}
