/*
 * Supplies the CreationExtras used when the view model is constructed. It returns the producer's
 * extras when a producer is given and returns non-null, and otherwise falls back to the host
 * activity's defaults. MediaSavedFragment passes a null producer, so it always gets the activity's
 * extras.
 */
package com.fenvaro.videotoolui.ui.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda implements Function0 {
    public final Function0 producer;
    public final Fragment fragment;

    public CreationExtrasProvider(Function0 producer, Fragment fragment) {
        super(0);
        this.producer = producer;
        this.fragment = fragment;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;
        Function0 producer = this.producer;
        return (producer == null || (extras = (CreationExtras) producer.invoke()) == null) ? this.fragment.requireActivity().getDefaultViewModelCreationExtras() : extras;
    }
}
