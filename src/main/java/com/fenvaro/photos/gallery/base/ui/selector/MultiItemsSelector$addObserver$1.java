package com.fenvaro.photos.gallery.base.ui.selector;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import selection.SelectorRegistry;

public final class MultiItemsSelector$addObserver$1 implements DefaultLifecycleObserver {
    /**
     * When the owner is destroyed, the entry is dropped from the observer registry.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        SelectorRegistry.getObservers(null).remove(null);
    }
}
