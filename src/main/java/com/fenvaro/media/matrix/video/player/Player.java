package com.fenvaro.media.matrix.video.player;

/**
 * Playback contract shared by the editor and the players. Positions and durations are longs, and
 * seekTo takes milliseconds.
 */
public interface Player {

    public interface OnCompletionListener {
        void onCompletion(Player player);
    }

    public interface OnErrorListener {
        /**
         * Return true to mark the error as handled. notifyError passes this result back.
         */
        boolean onError(Player player, int what, int extra);
    }

    public interface OnInfoListener {
    }

    public interface OnPreparedListener {
        void onPrepared(Player player);
    }

    boolean isPlaying();

    void pause();

    void prepareAsync();

    void seekStart();

    void seekStop();

    void seekTo(long msec);

    /**
     * Expected to perform seekStart, seekTo and seekStop in order.
     */
    void seekWithStartStop(long position);

    void start();

    void stop();

    long getCurrentPosition();

    long getDuration();
}
