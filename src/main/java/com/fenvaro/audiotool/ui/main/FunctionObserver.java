/*
 * Adapts a Kotlin one-argument function to a LiveData Observer: onChanged passes each new value
 * straight to the function. Equality and hash code both come from the wrapped function, so two
 * adapters around the same function compare equal and hash alike. MainFragment uses it to feed the
 * progress count into the works badge.
 */
package com.fenvaro.audiotool.ui.main;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    public FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = false;
        boolean comparable;
        // Equality needs the other object to be both an Observer and a FunctionAdapter. Anything
        // else, null included, is unequal.
        if (!(other instanceof Observer)) {
            comparable = false;
        }
        else {
            comparable = other instanceof FunctionAdapter;
        }
        if (comparable) {
            result = Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // The hash uses the same delegate as equals, which keeps the two consistent.
        return this.getFunctionDelegate().hashCode();
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }
}
