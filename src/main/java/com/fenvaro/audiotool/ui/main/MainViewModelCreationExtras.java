package com.fenvaro.audiotool.ui.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * MainFragment passes a null producer. A null producer, or one returning null, falls back to the
 * activity's default extras, matching the activity-scoped store.
 */
public final class MainViewModelCreationExtras extends Lambda implements Function0 {
    public final Function0 extrasProducer;
    public final Fragment fragment;

    public MainViewModelCreationExtras(Function0 extrasProducer, Fragment fragment) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.fragment = fragment;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras extras = null;
        CreationExtras produced;
        Function0 producer = this.extrasProducer;
        if (producer != null) {
            produced = (CreationExtras) producer.invoke();
            if (produced != null) {
                extras = produced;
            }
        }

        if (extras == null) {
            produced = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
            Intrinsics.checkNotNullExpressionValue(produced, "requireActivity().defaultViewModelCreationExtras");
            extras = produced;
        }

        return extras;
    }
}
