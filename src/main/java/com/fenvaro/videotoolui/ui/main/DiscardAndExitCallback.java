/*
 * Finishes a clip session without saving. When the lifecycle-aware base runs it, it clears the
 * shared selection and then navigates up from the fragment.
 */
package com.fenvaro.videotoolui.ui.main;

import androidx.lifecycle.Lifecycle;
import androidx.navigation.fragment.NavHostFragment;

import com.fenvaro.videotoolui.LifecycleAwareCallback;

public final class DiscardAndExitCallback extends LifecycleAwareCallback {
  public final AudioClipFragment fragment;

  public DiscardAndExitCallback(AudioClipFragment fragment, Lifecycle lifecycle) {
    super(lifecycle);
    this.fragment = fragment;
  }

  @Override
  public void runWhenResumed() {
    // The selection is cleared before navigating, so the EditorViewModel no longer holds the
    // edited item when the fragment leaves.
    AudioClipFragment.sharedViewModelOf(this.fragment).getSelectedLiveData().setValue(null);
    NavHostFragment.findNavController(this.fragment).navigateUp();
  }
}
