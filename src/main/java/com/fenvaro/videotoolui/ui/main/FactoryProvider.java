/*
 * Supplies the host activity's default ViewModelProvider.Factory on demand. Together with
 * ActivityStoreProvider and CreationExtrasProvider, it makes MediaSavedFragment's view model the
 * instance built and kept by the activity.
 */
package com.fenvaro.videotoolui.ui.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FactoryProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public FactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // Like the other providers, this throws IllegalStateException if it is invoked while the
        // fragment is detached.
        ViewModelProvider.Factory factory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
        Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
        return factory;
    }
}
