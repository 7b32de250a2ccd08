/*
 * Supplies CreationExtras for a ViewModel whose owner is resolved lazily. An optional producer is
 * tried first. Otherwise the owner's default extras are used when the owner has a default factory,
 * and CreationExtras.Empty is used when it does not.
 */
package com.fenvaro.videotoolui.ui.main;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OwnerCreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
  public final Function0 function;

  public final Lazy ownerLazy;

  public OwnerCreationExtrasProvider(Function0 function, Lazy ownerLazy) {
    super(0);
    this.function = function;
    this.ownerLazy = ownerLazy;
  }

  @Override
  public final CreationExtras invoke() {
    CreationExtras creationExtras;
    Function0 producer = this.function;
    if (producer != null) {
      creationExtras = (CreationExtras)producer.invoke();
      if (creationExtras != null)
        return creationExtras;
    } 
    // Calling getValue here forces the owner Lazy. With AudioClipFragment that owner is the
    // fragment itself, which has default extras.
    ViewModelStoreOwner owner = ((ViewModelStoreOwner) this.ownerLazy.getValue());
    HasDefaultViewModelProviderFactory factoryOwner = (owner instanceof HasDefaultViewModelProviderFactory) ? (HasDefaultViewModelProviderFactory)owner : null;
    if (factoryOwner != null) {
      creationExtras = factoryOwner.getDefaultViewModelCreationExtras();
    } else {
      creationExtras = CreationExtras.Empty.INSTANCE;
    } 
    return creationExtras;
  }
}
