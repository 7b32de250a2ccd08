/*
 * Returns the ViewModelStore of a lazily resolved owner. The owner is produced on the first invoke
 * and reused afterwards, so the ViewModel lives in that owner's store.
 */
package com.fenvaro.videotoolui.ui.main;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OwnerStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
  public final Lazy ownerLazy;

  public OwnerStoreProvider(Lazy ownerLazy) {
    super(0);
    this.ownerLazy = ownerLazy;
  }

  @Override
  public final ViewModelStore invoke() {
    return ((androidx.lifecycle.ViewModelStoreOwner) this.ownerLazy.getValue()).getViewModelStore();
  }
}
