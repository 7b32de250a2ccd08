/*
 * Navigates up from the given fragment when the lifecycle-aware base runs it. AudioClipFragment
 * passes it to the permission flow on back navigation.
 */
package com.fenvaro.videotoolui.ui.main;

import androidx.lifecycle.Lifecycle;

import androidx.navigation.fragment.NavHostFragment;

import com.fenvaro.videotoolui.LifecycleAwareCallback;

public final class NavigateUpCallback extends LifecycleAwareCallback {
  public final AudioClipFragment fragment;

  public NavigateUpCallback(AudioClipFragment fragment, Lifecycle lifecycle) {
    super(lifecycle);
    this.fragment = fragment;
  }

  @Override
  public void runWhenResumed() {
    NavHostFragment.findNavController(this.fragment).navigateUp();
  }
}
