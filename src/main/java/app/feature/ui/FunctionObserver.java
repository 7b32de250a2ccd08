/*
 * Adapts a Kotlin Function1 into a LiveData Observer: each onChanged passes the value straight to
 * the function. Equality and hash follow the wrapped function, so two wrappers around the same
 * function compare equal.
 */
package app.feature.ui;

import androidx.lifecycle.Observer;

import kotlin.Function;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserver implements Observer, FunctionAdapter {
    public final Function1 updater;

    public FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        updater = function;
    }

    /**
     * Any other Observer that is also a FunctionAdapter is equal when its delegate equals this
     * one's.
     */
    public final boolean equals(Object object) {
        return (object instanceof Observer) && (object instanceof FunctionAdapter) ? Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) object).getFunctionDelegate()) : false;
    }

    public final Function getFunctionDelegate() {
        return this.updater;
    }

    public final int hashCode() {
        return this.getFunctionDelegate().hashCode();
    }

    public final void onChanged(Object object) {
        this.updater.invoke(object);
    }
}
