/*
 * Supplies the CreationExtras used when a ViewModel is created lazily. An optional producer is
 * asked first. If there is no producer, or it returns null, the host activity's default creation
 * extras are used instead. AudioClipFragment passes a null producer, so there the activity
 * defaults are always taken.
 */
package com.fenvaro.videotoolui.ui.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityCreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
  public final Function0 function;

  public final Fragment fragment;

  public ActivityCreationExtrasProvider(Function0 function, Fragment fragment) {
    super(0);
    this.function = function;
    this.fragment = fragment;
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
    // requireActivity throws IllegalStateException when the fragment is not attached, so this must
    // only be invoked while the fragment has an activity.
    creationExtras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
    Intrinsics.checkNotNullExpressionValue(creationExtras, "requireActivity().defaultViewModelCreationExtras");
    return creationExtras;
  }
}
