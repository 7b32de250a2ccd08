/*
 * Holds the four listener slots shared by audio players and turns notify calls into listener
 * callbacks, skipping any slot that is null. The setters reject null, so a listener can be
 * replaced through them but not cleared. notifyError returns the listener's result, or false when
 * none is set, which tells the caller whether the error was handled. infoListener is stored but
 * not read here.
 */
package com.fenvaro.media.matrix.video.player;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BasePlayer implements Player {
    public static final Companion companion = new Companion(null);

    public Player.OnPreparedListener preparedListener;
    public Player.OnCompletionListener completionListener;
    public Player.OnInfoListener infoListener;
    public Player.OnErrorListener errorListener;

    public final void notifyPrepared() {
        // The field is read twice; checkNotNull throws NullPointerException if it became null
        // between the test and the second read.
        if (this.preparedListener != null) {
            Player.OnPreparedListener onPreparedListener = this.preparedListener;
            Intrinsics.checkNotNull(onPreparedListener);
            onPreparedListener.onPrepared(this);
        }
    }

    public final void notifyCompletion() {
        if (this.completionListener != null) {
            Player.OnCompletionListener onCompletionListener = this.completionListener;
            Intrinsics.checkNotNull(onCompletionListener);
            onCompletionListener.onCompletion(this);
        }
    }

    public final boolean notifyError(int what, int extra) {
        if (this.errorListener != null) {
            Player.OnErrorListener onErrorListener = this.errorListener;
            Intrinsics.checkNotNull(onErrorListener);
            // A listener that returns false leads to the same false result as having no listener.
            if (onErrorListener.onError(this, what, extra)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Progress events dispatched by AudioPlayer end here without effect.
     */
    public final void updateProgress(long progress) {
    }

    public final void setOnCompletionListener(Player.OnCompletionListener onCompletionListener) {
        Intrinsics.checkNotNullParameter(onCompletionListener, "listener");
        this.completionListener = onCompletionListener;
    }

    public final void setOnErrorListener(Player.OnErrorListener onErrorListener) {
        Intrinsics.checkNotNullParameter(onErrorListener, "listener");
        this.errorListener = onErrorListener;
    }

    public final void setOnInfoListener(Player.OnInfoListener onInfoListener) {
        Intrinsics.checkNotNullParameter(onInfoListener, "listener");
        this.infoListener = onInfoListener;
    }

    public final void setOnPreparedListener(Player.OnPreparedListener onPreparedListener) {
        Intrinsics.checkNotNullParameter(onPreparedListener, "listener");
        this.preparedListener = onPreparedListener;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }
}
