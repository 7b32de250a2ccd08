package com.fenvaro.media.matrix.video.player;

/**
 * Playback contract shared by the editor and the players. Positions and durations are longs, and
 * seekTo2 takes milliseconds.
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

    boolean isPlaying2();

    void pause2();

    void prepareAsync2();

    void seekStart2();

    void seekStop2();

    void seekTo2(long msec);

    /**
     * Expected to perform seekStart2, seekTo2 and seekStop2 in order.
     */
    void seekWithStartStop(long position);

    void start();

    void stop();

    long getCurrentPosition2();

    long getDuration();
}
