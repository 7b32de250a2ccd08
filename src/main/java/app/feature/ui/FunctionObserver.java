package app.feature.ui;

import androidx.lifecycle.y_2;

import e6.b_2;

import r6.l_2;

import s6.h_2;

/**
 * Wraps a function as an observer: each change goes to updater, and equality and hash depend only
 * on updater, so two wrappers of one function are equal.
 */
public final class FunctionObserver implements y_2, h_2 {
    public final l_2 updater;

    public FunctionObserver(l_2 function) {
        s6.l_2.h(function, "function");
        updater = function;
    }

    public final boolean equals(Object object) {
        return (object instanceof y_2) && (object instanceof h_2) ? s6.l_2.c(this.a(), ((h_2) object).a()) : false;
    }

    public final b_2 a() {
        return this.updater;
    }

    public final int hashCode() {
        return this.a().hashCode();
    }

    public final void onChanged(Object object) {
        this.updater.h(object);
    }
}
