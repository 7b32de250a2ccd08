/*
 * Video player backed by a native handle, which CoVideoEditor supplies from its editor or which is
 * created here when -1 is passed. Each Player method forwards the handle to a matching native
 * method. Events come back through the callback registered in the constructor and are handled by
 * SurfaceVideoPlayer.
 */
package com.fenvaro.media.matrix.video.player;

import com.fenvaro.media.matrix.video.player.callback.PlayerCallback;

public final class VideoPlayerV2 extends SurfaceVideoPlayer {
    /**
     * Never -1 once the constructor returns, and no method here changes it.
     */
    public long nativePlayer;

    public VideoPlayerV2(long nativePlayer) {
        // Loaded before any native call, since createPlayer may run on the next line.
        System.loadLibrary("fenvaro-player");
        this.nativePlayer = nativePlayer == -1 ? createPlayer() : nativePlayer;
        // -1 here means creation failed, and throwing keeps that handle from ever being used.
        if (this.nativePlayer == -1) {
            throw new IllegalStateException("Can not create Player");
        }
        // Registered only after the handle passes the check; detachPlayerCallback later replaces
        // it with null.
        setPlayerCallback(this.nativePlayer, this);
    }

    private final native long createPlayer();

    private final native long getCurrentPosition(long player);

    private final native long getDuration(long player);

    private final native boolean isPlaying(long player);

    private final native void pause(long player);

    private final native void prepareAsync(long player);

    private final native void seekStart(long player);

    private final native void seekStop(long player);

    private final native void seekTo(long player, long msec);

    private final native void setPlayerCallback(long player, PlayerCallback callback);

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
        seekTo(this.nativePlayer, position);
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
    public void start() {
        start(this.nativePlayer);
    }

    @Override
    public void stop() {
        stop(this.nativePlayer);
    }

    /**
     * Unregisters this object as the player callback. CoVideoEditor.release calls it before
     * releasing the editor.
     */
    public final void detachPlayerCallback() {
        setPlayerCallback(this.nativePlayer, null);
    }
}
