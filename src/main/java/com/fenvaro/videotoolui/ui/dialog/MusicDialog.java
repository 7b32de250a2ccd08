/*
 * Plays one audio item in a fixed-height dialog with a seek bar, position and duration labels, and
 * a play/pause button. onStart creates a PlayerController once and registers the dialog both as
 * its listener and as a lifecycle observer; onStop and dismiss stop and release the player and
 * unregister. Player callbacks drive the UI: onPlayStateChanged records isPlaying and swaps the
 * button icon, and onProgress moves the seek bar unless the user is dragging it. A drag is
 * bracketed by startSeek and endSeek, and only progress changes made by the user are passed to
 * seekTo2.
 */
package com.fenvaro.videotoolui.ui.dialog;

import app.audio.MusicPlayer;
import app.audio.PlayerController;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.StringRes;
import app.res.StyleRes;

import app.ui.binding.MediaPlayerLayoutBinding;

import app.util.ClickUtils;
import app.util.WindowUtils;

import app.media.MediaItem;

import app.media3.DurationFormat;
import app.media3.Logger;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class MusicDialog extends AppCompatDialog implements SeekBar.OnSeekBarChangeListener, LifecycleEventObserver, MusicPlayer.PlaybackListener {
	public static final Companion companion = new Companion();
	public final MediaItem mediaItem;
	/**
	 * Null until onStart and again after stopPlayer, which is why every use checks it for null
	 * first.
	 */
	public MusicPlayer player;
	public MediaPlayerLayoutBinding binding;
	/**
	 * True from onStartTrackingTouch until onStopTrackingTouch. While it is set, onProgress leaves
	 * the seek bar and the position label alone so player updates don't fight the user's drag.
	 */
	public boolean isTracking;
	/**
	 * The last state reported by onPlayStateChanged. It decides whether the play button pauses or
	 * resumes.
	 */
	public boolean isPlaying;

	public MusicDialog(MediaItem mediaItem, Context context) {
		super(context, StyleRes.DIALOG_THEME);
		this.mediaItem = mediaItem;
	}

	private View createContentView() {
		MediaPlayerLayoutBinding mediaPlayerLayoutBinding = MediaPlayerLayoutBinding.inflate(LayoutInflater.from(getContext()), null, false);
		mediaPlayerLayoutBinding.setTrack(mediaItem);
		mediaPlayerLayoutBinding.marqueeTitle.setSelected(true);
		mediaPlayerLayoutBinding.setClickListener(v -> handlePlayerClick(this, v));
		// The seek bar's range is the item's duration cast to int, so progress is in the same
		// units as the mediaTime values given to onProgress and seekTo2.
		mediaPlayerLayoutBinding.progressBar.setMax((int) mediaItem.getDuration());
		mediaPlayerLayoutBinding.progressBar.setOnSeekBarChangeListener(this);
		mediaPlayerLayoutBinding.positionView.setText(DurationFormat.formatDuration(0L, false));
		mediaPlayerLayoutBinding.durationView.setText(DurationFormat.formatDuration(mediaItem.getDuration(), false));
		binding = mediaPlayerLayoutBinding;
		View root = mediaPlayerLayoutBinding.getRoot();
		return root;
	}

	public static final void handlePlayerClick(MusicDialog dialog, View it) {
		Integer id = null;
		if (ClickUtils.isFastClick(it)) {
			return;
		}
		if (it != null) {
			id = it.getId();
		}

		// Any clicked view other than the play button dismisses the dialog, and so does a null
		// view, whose id stays null.
		if ((id == null || id != IdRes.PLAY_BUTTON)) {
			dialog.dismiss();
		} else {
			// Toggles from the last reported state: when not playing it resumes, and when playing
			// it pauses. The icon changes only when the player calls back onPlayStateChanged.
			if (!dialog.isPlaying) {
				MusicPlayer player = dialog.player;
				if (player != null) {
					player.onResume();
				}
			} else {
				MusicPlayer player = dialog.player;
				if (player != null) {
					player.onPause();
				}
			}

		}
	}

	private void registerLifecycleObserver() {
		getLifecycle().addObserver(this);
	}

	private void unregisterLifecycleObserver() {
		getLifecycle().removeObserver(this);
	}

	@Override
	public void onProgress(long mediaTime) {
		if (!this.isTracking) {
			MediaPlayerLayoutBinding binding = this.binding;

			binding.progressBar.setProgress((int) mediaTime);
			binding.positionView.setText(DurationFormat.formatDuration(mediaTime, false));
			// Pauses once playback passes the item's end time, except in the last 200 units before
			// the full duration. With end 5000 and duration 10000, mediaTime 6000 pauses, but 9900
			// does not, since 9900 is not below 9800.
			if (mediaTime >= mediaItem.getEndTime() && mediaTime < mediaItem.getDuration() - 200L) {
				MusicPlayer player = this.player;
				if (player != null) {
					player.onPause();
				}
			}
		}
	}

	public final void startPlayer() {
		if (player != null) {
			// Returns early when a player already exists, so repeated onStart calls keep a single
			// player.
			return;
		}
		player = new PlayerController(getContext());
		player.setListener(this);
		player.setDataSource(mediaItem);
		player.setVolume(mediaItem.getVolume());
	}

	public final void stopPlayer() {
		MusicPlayer player = this.player;
		if (player != null) {
			// The player is stopped before it is released. The field is cleared last, so a later
			// onStart builds a fresh player.
			player.stop();
		}

		player = this.player;
		if (player != null) {
			player.onRelease();
		}

		this.player = null;
	}

	@Override
	public void onError() {
		Toast.makeText(getContext(), StringRes.PLAYBACK_ERROR, Toast.LENGTH_SHORT).show();
		this.dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// dismiss and onStop both stop the player; whichever runs second finds player null and
		// does nothing.
		this.stopPlayer();
		this.unregisterLifecycleObserver();
	}

	@Override
	public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		switch (event) {
			// Only ON_PAUSE is handled: the player pauses and can be resumed with the play button.
			// All other events are ignored.
			case ON_PAUSE:
				MusicPlayer player = this.player;
				if (player != null) {
					player.onPause();
				}
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.d("MusicStoreDialog", "onCreate");
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		// The width fills the window and the height comes from the MUSIC_DIALOG_HEIGHT dimension.
		this.setContentView(this.createContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.getContext().getResources().getDimensionPixelSize(DimenRes.MUSIC_DIALOG_HEIGHT)));
		WindowUtils.applyDialogWindow(this, this.getWindow());
		Window window = this.getWindow();
		if (window != null) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek. setProgress calls from onProgress also fire this callback, but
		// with fromUser false, so they are ignored and no seek loop starts.
		if (fromUser) {
			MusicPlayer player = this.player;
			if (player != null) {
				player.seekTo2(progress);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		this.startPlayer();
		this.registerLifecycleObserver();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		this.isTracking = true;
		MusicPlayer player = this.player;
		if (player != null) {
			player.startSeek();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		this.stopPlayer();
		this.unregisterLifecycleObserver();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// When playback is paused, the label is set from the seek bar directly instead of waiting
		// for a player callback.
		if (seekBar != null && !this.isPlaying) {
			MediaPlayerLayoutBinding binding = this.binding;

			binding.positionView.setText(DurationFormat.formatDuration((long) seekBar.getProgress(), false));
		}

		MusicPlayer player = this.player;
		if (player != null) {
			player.endSeek();
		}

		// Cleared only after endSeek, so onProgress keeps skipping UI updates until the seek has
		// been handed back to the player.
		this.isTracking = false;
	}

	@Override
	public void onPlayStateChanged(boolean isPlaying, long mediaTime) {
		MediaPlayerLayoutBinding binding = this.binding;

		// The seek bar, the label and the icon are all set from the player's report, so they match
		// its actual state even after a toggle or an error.
		binding.progressBar.setProgress((int) mediaTime);
		binding.positionView.setText(DurationFormat.formatDuration(mediaTime, false));
		binding.playButton.setImageResource(isPlaying ? DrawableRes.PAUSE : DrawableRes.PLAY);
		this.isPlaying = isPlaying;
	}

	@Override
	public void onPrepared() {
	}

	public static final class Companion {
		public Companion() {
		}

	}
}
