/*
 * Full-screen dialog that plays one media file through an EditorPlayer drawn into the layout's
 * editor view, with a seek bar, time labels, a control view and a toolbar. createView builds and
 * binds the layout in onCreate. onStart creates the player once the binding exists and subscribes
 * to the parent lifecycle, while onStop and dismiss release the player and unsubscribe. Player
 * callbacks move the seek bar and current-time label, user drags on the bar seek the player, and
 * the seeking flag keeps the two apart while the thumb is held. A parent ON_PAUSE pauses playback,
 * and a playback error closes the dialog.
 */
package com.fenvaro.videotoolui.ui.dialog;

import app.audio.EditorPlayer;
import app.audio.MusicPlayer;

import app.media3.DurationFormat;
import app.media3.Logger;

import app.res.BoolRes;
import app.res.ColorRes;
import res.IdRes;
import res.StringRes;
import res.StyleRes;

import app.ui.binding.VideoDialogLayoutBinding;

import androidx.core.content.ContextCompat;

import app.util.ClickUtils;
import app.util.WindowUtils;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenvaro.media.matrix.video.editor.CoVideoEditor;
import com.fenvaro.videotoolui.ui.view.ControlView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VideoDialog
        extends AppCompatDialog
        implements ControlView.PlayingListener, View.OnClickListener, MusicPlayer.PlaybackListener,
        Toolbar.OnMenuItemClickListener, SeekBar.OnSeekBarChangeListener, LifecycleEventObserver {
    /**
     * Media location passed to openMedia when the player is created; the constructor rejects null.
     */
    public final String path;
    /**
     * Toolbar title text; it may be null, in which case createView shows "Video".
     */
    public final String title;
    /**
     * Total length in the same units as player positions, because it becomes the seek bar maximum
     * and positions are written straight into the bar's progress.
     */
    public final long duration;

    /**
     * Null until onStart creates it and again after releasePlayer, so every use null-checks it.
     */
    public MusicPlayer player;
    /**
     * Set by createView during onCreate and cleared in onStop, so callbacks arriving after onStop
     * find null and skip their view updates.
     */
    public VideoDialogLayoutBinding binding;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while it is set, onProgress
     * leaves the seek bar alone so player updates do not move the thumb the user is dragging.
     */
    public boolean seeking;
    /**
     * Last state reported to onPlayStateChanged; onStopTrackingTouch reads it to decide whether to
     * refresh the time label by hand.
     */
    public boolean playing;
    /**
     * Lifecycle of the owner that opened the dialog; the dialog observes it from onStart until
     * onStop or dismiss.
     */
    public final Lifecycle parentLifecycle;

    public interface VideoDialogCallback {
    }

    public static final VideoDialogCompanion COMPANION = new VideoDialogCompanion(null);

    public VideoDialog(Context context, String path, String title, long duration, Lifecycle parentLifecycle, VideoDialogCallback callback) {
        super(context, StyleRes.VideoDialogTheme);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(parentLifecycle, "parentLifecycle");
        this.path = path;
        this.title = title;
        this.duration = duration;
        this.parentLifecycle = parentLifecycle;
    }

    private View createView() {
        // The layout is inflated with no parent because setContentView supplies its layout params
        // afterwards.
        VideoDialogLayoutBinding dialogVideoBinding = VideoDialogLayoutBinding.inflate(LayoutInflater.from(getContext()), null, false);
        dialogVideoBinding.title.setSelected(true);
        dialogVideoBinding.setClickListener(this);
        dialogVideoBinding.seekBar.setActivated(true);
        dialogVideoBinding.toolbar.setNavigationOnClickListener(view -> {
            if (ClickUtils.isFastClick(view)) {
                return;
            }
            dismiss();
        });
        dialogVideoBinding.title.setText(this.title != null ? this.title : "Video");
        dialogVideoBinding.title.setSelected(true);
        dialogVideoBinding.toolbar.setOnMenuItemClickListener(this);
        SeekBar seekBar = dialogVideoBinding.seekBar;
        long total = this.duration;
        // The max is the duration cast to int, so progress values and player positions share one
        // scale; for example, a duration of 90000 gives a bar from 0 to 90000, and dragging the
        // thumb to the middle seeks to 45000.
        seekBar.setMax((int) total);
        dialogVideoBinding.seekBar.setOnSeekBarChangeListener(this);
        dialogVideoBinding.currentTime.setText(DurationFormat.formatDuration(0L, false));
        dialogVideoBinding.totalTime.setText(DurationFormat.formatDuration(total, false));
        dialogVideoBinding.controlView.setListener(this);
        this.binding = dialogVideoBinding;
        View root = dialogVideoBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    private void initPlayer() {
        // The player is created at most once, and only while a binding exists, since it renders
        // through the editor of the bound editor view; if onStart runs while the binding is null,
        // no player is made.
        if (this.player == null && this.binding != null) {
            Object companion = EditorPlayer.Companion;
            Context context = getContext();
            VideoDialogLayoutBinding dialogVideoBinding = this.binding;
            Intrinsics.checkNotNull(dialogVideoBinding);
            CoVideoEditor editor = dialogVideoBinding.editorView.getEditor();
            EditorPlayer editorPlayer = new EditorPlayer(context, editor);
            editorPlayer.setCallbackListener(this);
            editorPlayer.openMedia(this.path);
            editorPlayer.setOverlayColor(ContextCompat.getColor(getContext(), ColorRes.overlay));
            this.player = editorPlayer;
        }
    }

    private void addLifecycleObserver() {
        this.parentLifecycle.addObserver(this);
    }

    private void removeLifecycleObserver() {
        this.parentLifecycle.removeObserver(this);
    }

    /**
     * Both dismiss and onStop call this. The null check makes a second call do nothing, and the
     * field ends null either way.
     */
    private void releasePlayer() {
        MusicPlayer musicPlayer = this.player;
        if (musicPlayer != null) {
            musicPlayer.onRelease();
        }
        this.player = null;
    }

    @Override
    public void onProgress(long position) {
        if (this.seeking) {
            return;
        }
        VideoDialogLayoutBinding dialogVideoBinding = this.binding;
        if (dialogVideoBinding != null) {
            dialogVideoBinding.seekBar.setProgress((int) position);
            dialogVideoBinding.currentTime.setText(DurationFormat.formatDuration(position, false));
        }
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            MusicPlayer musicPlayer = this.player;
            if (musicPlayer != null) {
                musicPlayer.onResume();
                return;
            }
            return;
        }
        MusicPlayer musicPlayer = this.player;
        if (musicPlayer != null) {
            musicPlayer.onPause();
        }
    }

    @Override
    public void onError() {
        Toast.makeText(getContext(), StringRes.playbackError, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        releasePlayer();
        removeLifecycleObserver();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");
        switch (event) {
            case ON_PAUSE:
                MusicPlayer musicPlayer = player;
                if (musicPlayer != null) {
                    musicPlayer.onPause();
                    break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        ClickUtils.isFastClick(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.d("MusicStoreDialog", "onCreate");
        // Both a touch outside the dialog and the back action cancel it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The content fills the dialog window in both directions.
        setContentView(createView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setOnCancelListener(dialogInterface -> {
        });
        WindowUtils.setupWindow(this, getWindow());

        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        Intrinsics.checkNotNullExpressionValue(insetsController, "getInsetsController(...)");
        // The status bar icon style comes from a boolean resource, so it can vary with the
        // resource configuration.
        insetsController.setAppearanceLightStatusBars(getContext().getResources().getBoolean(BoolRes.lightStatusBar));

        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // A dim amount of 0 leaves the content behind the dialog undimmed.
            attributes.dimAmount = 0.0f;
            window.setAttributes(attributes);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // A null item gives null, which fails the comparison. Every item, matched or not, is
        // reported as handled by returning true.
        Integer itemId = menuItem != null ? Integer.valueOf(menuItem.getItemId()) : null;
        if (itemId != null && itemId.intValue() == IdRes.close) {
            dismiss();
        }
        return true;
    }

    @Override
    public void onPrepared() {
        // Uses the listener interface's default handling and adds none of its own.
        MusicPlayer.PlaybackListener.DefaultImpls.onPrepared(this);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The setProgress calls in onProgress and onPlayStateChanged also
        // reach this listener, but with fromUser false, so they do not feed back into the player.
        if (fromUser) {
            MusicPlayer musicPlayer = this.player;
            if (musicPlayer != null) {
                musicPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // The screen stays on while the dialog is started; onStop clears the flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Player creation and observer registration happen on every start and are paired with
        // release and removal in onStop.
        initPlayer();
        addLifecycleObserver();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
        // seeking is set before startSeek, so progress updates that arrive during the drag are
        // dropped.
        this.seeking = true;
        MusicPlayer musicPlayer = this.player;
        if (musicPlayer != null) {
            musicPlayer.startSeek();
        }
    }

    @Override
    public void onStop() {
        // Undoes onStart in the same order and then drops the binding, so later callbacks skip
        // view work.
        super.onStop();
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        releasePlayer();
        removeLifecycleObserver();
        this.binding = null;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // When not playing, the label is set here from the thumb's final progress; for example,
        // progress 45000 is formatted and shown at once. When playing, the label is left to the
        // player's position updates.
        if (seekBar != null && !this.playing) {
            VideoDialogLayoutBinding dialogVideoBinding = this.binding;
            TextView textView = dialogVideoBinding != null ? dialogVideoBinding.currentTime : null;
            if (textView != null) {
                textView.setText(DurationFormat.formatDuration(seekBar.getProgress(), false));
            }
        }
        MusicPlayer musicPlayer = this.player;
        if (musicPlayer != null) {
            musicPlayer.endSeek();
        }
        // Cleared only after endSeek has been called, so onProgress does not update the bar until
        // then.
        this.seeking = false;
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying, long position) {
        VideoDialogLayoutBinding dialogVideoBinding;
        ControlView controlView;
        if (isPlaying && (dialogVideoBinding = this.binding) != null) {
            dialogVideoBinding.seekBar.setProgress((int) position);
            dialogVideoBinding.currentTime.setText(DurationFormat.formatDuration(position, false));
        }
        this.playing = isPlaying;
        VideoDialogLayoutBinding binding = this.binding;
        if (binding == null || (controlView = binding.controlView) == null) {
            return;
        }
        controlView.setPlaying(isPlaying);
    }

    public static final class VideoDialogCompanion {
        /**
         * Holds no state; the second constructor only delegates to this one.
         */
        public VideoDialogCompanion() {
        }

        public /* synthetic */ VideoDialogCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
