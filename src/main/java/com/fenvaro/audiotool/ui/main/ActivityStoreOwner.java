/*
 * Returns the host activity's ViewModelStore for MainFragment's view model lazies, so each view
 * model lives as long as the activity's store rather than the fragment.
 */
package com.fenvaro.audiotool.ui.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityStoreOwner extends Lambda implements Function0 {
    public final Fragment fragment;

    public ActivityStoreOwner(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore store = this.fragment.requireActivity().getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
        return store;
    }
}
