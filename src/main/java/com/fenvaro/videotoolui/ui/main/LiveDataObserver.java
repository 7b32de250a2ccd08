/*
 * Adapts a Kotlin Function1 to a LiveData Observer by passing each changed value to the function.
 * Two adapters count as equal when they wrap equal functions.
 */
package com.fenvaro.videotoolui.ui.main;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserver implements Observer, FunctionAdapter {
  public final Function1 function;

  public LiveDataObserver(Function1 function) {
    this.function = function;
  }

  @Override
  public final Function<?> getFunctionDelegate() {
    return this.function;
  }

  @Override
  public final void onChanged(Object value) {
    this.function.invoke(value);
  }

  /**
   * Equality uses the wrapped function, so separate adapters around the same function compare
   * equal as observers. hashCode stays consistent by hashing the same function.
   */
  @Override
  public final boolean equals(Object other) {
    return (other instanceof Observer && other instanceof FunctionAdapter) ?
      Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate()) : false;
  }

  @Override
  public final int hashCode() {
    // This dereferences the wrapped function, so constructing an adapter with a null function
    // would fail here.
    return getFunctionDelegate().hashCode();
  }
}
