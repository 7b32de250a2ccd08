/*
 * Plays audio through a native player created in the constructor, and every Player method forwards
 * the stored handle to a matching native method. Native events arrive through onEvent and are
 * re-posted to the main looper, where dispatchEvent turns their codes into BasePlayer
 * notifications. release frees the native player and resets the handle to -1.
 */
package com.fenvaro.media.matrix.video.player;

import android.os.Handler;
import android.os.Looper;

import com.fenvaro.media.matrix.video.player.callback.PlayerCallback;

import kotlin.jvm.internal.Intrinsics;

public final class AudioPlayer extends BasePlayer implements PlayerCallback {
    /**
     * Holds the native player. It is -1 after release, and every later call passes -1 on to native
     * code.
     */
    public long nativePlayer = -1;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AudioPlayer() {
        // The library must be loaded before createPlayer is called.
        System.loadLibrary("fenvaro-audio-player");
        this.nativePlayer = createPlayer();
        // The callback is registered straight after creation, so events from later calls such as
        // prepareAsync reach this object.
        setPlayerCallback(this.nativePlayer, this);
    }

    private final native long createPlayer();

    private final native long getCurrentPosition(long player);

    private final native long getDuration(long player);

    private final native boolean isPlaying(long player);

    private final native void pause(long player);

    private final native void prepareAsync(long player);

    private final native void release(long player);

    private final native void seekStart(long player);

    private final native void seekStop(long player);

    private final native void seekTo(long player, long msec);

    private final native void setDataSource(long player, String path);

    private final native void setFadeIn(long player, long time, float factor);

    private final native void setFadeOut(long player, long time, float factor);

    private final native void setPlayerCallback(long player, PlayerCallback callback);

    private final native void setVolume(long player, float gain);

    private final native void start(long player);

    private final native void stop(long player);

    @Override
    public void pause() {
        pause(this.nativePlayer);
    }

    @Override
    public void seekWithStartStop(long position) {
        seekStart();
        seekTo(position);
        seekStop();
    }

    @Override
    public void seekTo(long position) {
        seekTo(this.nativePlayer,position);
    }

    @Override
    public void seekStop() {
        seekStop(this.nativePlayer);
    }

    @Override
    public void seekStart() {
        seekStart(this.nativePlayer);
    }

    @Override
    public boolean isPlaying() {
        return isPlaying(this.nativePlayer);
    }

    @Override
    public void prepareAsync() {
        prepareAsync(this.nativePlayer);
    }

    @Override
    public long getDuration() {
        return getDuration(this.nativePlayer);
    }

    @Override
    public long getCurrentPosition() {
        return getCurrentPosition(this.nativePlayer);
    }

    @Override
    public void onEvent(int event, double extra) {
        // Posting makes every listener run on the main thread, whatever thread native code calls
        // from.
        this.handler.post(() -> {
            dispatchEvent(event, this, extra);
        });
    }

    /**
     * Codes: 0 reports an error with what 0 and extra truncated to int, 1 completion, 2 prepared,
     * and 4 progress truncated to long, which BasePlayer.updateProgress ignores. Any other code,
     * including 3, is dropped. Example: event 0 with extra 5.7 calls notifyError(0, 5).
     */
    public static final void dispatchEvent(int event, AudioPlayer player, double extra) {
        Intrinsics.checkNotNullParameter(player, "player");
        if (event != 0) {
            if (event != 1) {
                if (event != 2) {
                    if (event == 4) {
                        player.updateProgress((long) extra);
                    }
                } else {
                    player.notifyPrepared();
                }
            } else {
                player.notifyCompletion();
            }
        } else {
            player.notifyError(event, (int) extra);
        }
    }

    public void release() {
        release(this.nativePlayer);
        // The handle is reset right after the native release, so it never keeps the freed value.
        this.nativePlayer = -1;
    }

    @Override
    public void start() {
        start(this.nativePlayer);
    }

    @Override
    public void stop() {
        stop(this.nativePlayer);
    }

    public void setDataSource(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        setDataSource(this.nativePlayer, path);
    }

    public final void setFadeIn(long time, float factor) {
        setFadeIn(this.nativePlayer, time, factor);
    }

    public final void setFadeOut(long time, float factor) {
        setFadeOut(this.nativePlayer, time, factor);
    }

    public void setVolume(float gain) {
        setVolume(this.nativePlayer, gain);
    }
}
