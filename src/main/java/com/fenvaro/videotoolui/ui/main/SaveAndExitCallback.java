/*
 * Saves the edited clip under the chosen title and moves to the export screen. When the
 * lifecycle-aware base runs it, it writes the title to both the working copy and the shared
 * selected item, resets the selection, clears the pending media and navigates with enter, exit and
 * pop animations.
 */
package com.fenvaro.videotoolui.ui.main;

import app.media.MediaItem;

import app.res.NavRes;
import app.res.IdRes;

import util.ClipUtils;

import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.fenvaro.videotoolui.LifecycleAwareCallback;

public final class SaveAndExitCallback extends LifecycleAwareCallback {
  public final AudioClipFragment fragment;

  public final String title;

  public SaveAndExitCallback(AudioClipFragment fragment, String title, Lifecycle lifecycle) {
    super(lifecycle);
    this.fragment = fragment;
    this.title = title;
  }

  @Override
  public void runWhenResumed() {
    // The title is set on both items because the working copy and the shared selection are
    // separate objects. applyClipChange has already copied the other edits across.
    MediaItem mediaItem = AudioClipFragment.clipViewModelOf(this.fragment).getCurrentItem().getValue();
    if (mediaItem != null)
      mediaItem.setTitle(this.title);
    mediaItem = AudioClipFragment.sharedViewModelOf(this.fragment).getSelectedLiveData().getValue();
    if (mediaItem != null)
      mediaItem.setTitle(this.title);
    // The title is written before resetSelection, so the selected item still carries it when the
    // selection is reset.
    AudioClipFragment.sharedViewModelOf(this.fragment).resetSelection();
    ClipUtils.clear(AudioClipFragment.sharedViewModelOf(this.fragment), AudioClipFragment.sharedViewModelOf(this.fragment).getPendingMediaLiveData());
    NavController navController = NavHostFragment.findNavController(this.fragment);
    try {
      navController.navigate(IdRes.export_destination, null, (new NavOptions.Builder()).setEnterAnim(NavRes.enterAnim).setExitAnim(NavRes.exitAnim).setPopEnterAnim(NavRes.popEnterAnim).setPopExitAnim(NavRes.popExitAnim).build());
    } catch (Throwable e) {
      // Navigation failures are ignored
    }
  }
}
