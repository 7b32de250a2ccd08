package com.fenvaro.media.matrix.video.player.callback;

/**
 * Events from a native player: 0 error, 1 completion, 2 prepared, 3 frame ready, 4 progress
 * (extra holds the position).
 */
public interface PlayerCallback {
    void onEvent(int event, double extra);
}
