/*
 * Base for native-backed video players that draw into a GLSurfaceView. It keeps the same listener
 * slots as BasePlayer, plus a view to redraw, and turns native events into callbacks. onEvent
 * posts each event to a main-looper handler, and dispatchEvent routes it by code to a listener or
 * to the view. Subclasses supply the playback methods of Player.
 */
package com.fenvaro.media.matrix.video.player;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.fenvaro.media.matrix.video.player.callback.PlayerCallback;

import kotlin.jvm.internal.Intrinsics;

public abstract class SurfaceVideoPlayer implements Player, PlayerCallback {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public OnPreparedListener preparedListener;
    public OnCompletionListener completionListener;
    public OnInfoListener infoListener;
    public OnErrorListener errorListener;

    /**
     * Set through setGlSurfaceView; while it is null, redraw events are dropped.
     */
    public GLSurfaceView glSurfaceView;
    /**
     * Codes: 0 reports an error with what 0 and extra fixed at -1, ignoring the native extra. 1 is
     * completion and 2 is prepared. 3 requests a render on the attached view. 4 is progress
     * truncated to long, which updateProgress ignores. Any other code is dropped. Example: event 3
     * before setGlSurfaceView has been called does nothing.
     */
    public static final void dispatchEvent(int event, SurfaceVideoPlayer player, double extra) {
        Intrinsics.checkNotNullParameter(player, "player");
        if (event != 0) {
            if (event != 1) {
                if (event != 2) {
                    if (event != 3) {
                        if (event == 4) {
                            player.updateProgress((long) extra);
                            return;
                        }
                        return;
                    }
                    GLSurfaceView surfaceView = player.glSurfaceView;
                    if (surfaceView != null) {
                        surfaceView.requestRender();
                        return;
                    }
                    return;
                }
                player.notifyPrepared();
                return;
            }
            player.notifyCompletion();
            return;
        }
        player.notifyError(event, -1);
    }

    public final void notifyPrepared() {
        // Re-reading the field means checkNotNull throws NullPointerException if another thread
        // nulled it after the test.
        if (this.preparedListener != null) {
            OnPreparedListener onPreparedListener = this.preparedListener;
            Intrinsics.checkNotNull(onPreparedListener);
            onPreparedListener.onPrepared(this);
        }
    }

    public final void notifyCompletion() {
        if (this.completionListener != null) {
            OnCompletionListener onCompletionListener = this.completionListener;
            Intrinsics.checkNotNull(onCompletionListener);
            onCompletionListener.onCompletion(this);
        }
    }

    /**
     * Returns true only when a listener is set and that listener itself returns true.
     */
    public final boolean notifyError(int what, int extra) {
        if (this.errorListener != null) {
            OnErrorListener onErrorListener = this.errorListener;
            Intrinsics.checkNotNull(onErrorListener);
            if (onErrorListener.onError(this, what, extra)) {
                return true;
            }
        }
        return false;
    }

    public final void updateProgress(long progress) {
    }

    @Override
    public void onEvent(int event, double extra) {
        // Posting moves dispatch, listener calls and requestRender onto the main thread regardless
        // of the calling thread.
        this.handler.post(() -> {
            dispatchEvent(event, this, extra);
        });
    }

    public final void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        Intrinsics.checkNotNullParameter(onCompletionListener, "listener");
        this.completionListener = onCompletionListener;
    }

    public final void setOnErrorListener(OnErrorListener onErrorListener) {
        Intrinsics.checkNotNullParameter(onErrorListener, "listener");
        this.errorListener = onErrorListener;
    }

    public final void setOnInfoListener(OnInfoListener onInfoListener) {
        Intrinsics.checkNotNullParameter(onInfoListener, "listener");
        this.infoListener = onInfoListener;
    }

    public final void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        Intrinsics.checkNotNullParameter(onPreparedListener, "listener");
        this.preparedListener = onPreparedListener;
    }

    public final void setGlSurfaceView(GLSurfaceView glSurfaceView) {
        Intrinsics.checkNotNullParameter(glSurfaceView, "glSurfaceView");
        this.glSurfaceView = glSurfaceView;
    }
}
