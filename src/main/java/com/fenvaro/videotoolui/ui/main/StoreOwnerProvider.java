package com.fenvaro.videotoolui.ui.main;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Wraps a producer and casts its result to ViewModelStoreOwner. In AudioClipFragment it turns the
 * FragmentProvider into the owner producer; a result that is not a ViewModelStoreOwner fails the
 * cast.
 */
public final class StoreOwnerProvider extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {
  public final Function0 function;

  public StoreOwnerProvider(Function0 function) {
    super(0);
    this.function = function;
  }

  @Override
  public final ViewModelStoreOwner invoke() {
    return (ViewModelStoreOwner)this.function.invoke();
  }
}
