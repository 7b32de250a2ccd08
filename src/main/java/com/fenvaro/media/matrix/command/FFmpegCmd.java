/*
 * Runs an FFmpeg command line through the native ffmpeg library and reports progress and the
 * result to one listener on the main thread. exec stores the listener and the expected duration in
 * static fields, then calls the native exec. onProgress, onExecuted and the cancel methods read
 * those fields and post their callbacks to a main-looper handler. The state is static and shared
 * through INSTANCE, so a second exec replaces the listener and duration of the first.
 */
package com.fenvaro.media.matrix.command;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import callback.CmdExecListener;

import kotlin.jvm.internal.Intrinsics;

public final class FFmpegCmd {
    private static final String TAG = "FFmpegCmd";

    public static final FFmpegCmd INSTANCE = new FFmpegCmd();

    /**
     * Null means callbacks are dropped; the error path of onExecuted and removeListener both set
     * it back to null.
     */
    private static CmdExecListener sOnCmdExecListener;
    /**
     * Expected length in milliseconds; onProgress converts it to seconds before dividing.
     */
    private static long sDuration;
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private FFmpegCmd() {
    }

    static {
        System.loadLibrary("ffmpeg");
    }

    /**
     * ffmeng命令执行接口
     *
     * @param cmds   命令数组
     */
    public final void exec(String[] cmds,long duration, CmdExecListener listener) {
        Intrinsics.checkNotNullParameter(cmds, "cmds");
        sOnCmdExecListener = listener;
        sDuration = duration;
        exec(cmds.length, cmds);
    }

    /**
     * @param progress 当前时长
     */
    public final void onProgress(float progress) {
        CmdExecListener listener = sOnCmdExecListener;
        if (listener == null) {
            return;
        }
        float totalTime;
        // A zero duration posts nothing. Example: sDuration 20000 gives totalTime 20.0, so a
        // progress of 5.0 reports 0.25.
        if (listener != null && sDuration != 0) {
            totalTime = sDuration / 1000f;
            float finalProgress = progress / totalTime;
            // The local copy is posted, so the callback still reaches this listener if the field
            // is cleared before the handler runs.
            sHandler.post(() -> listener.onProgress(finalProgress));
        }
    }

    /**
     * @param ret 0:成功,其他失败
     */
    public final void onExecuted(int ret) {
        Log.d(TAG, "onExecuted: ret=" + ret);
        if (sOnCmdExecListener != null) {
            if (ret == 0) {
                // The field is re-read inside the posted task, so a listener removed in between
                // gets nothing. Success reports a final 1.0 before onComplete and leaves the
                // listener stored.
                sHandler.post(() -> {
                    if (sOnCmdExecListener != null) {
                        sOnCmdExecListener.onProgress(1.f);
                    }
                    if (sOnCmdExecListener != null) {
                        sOnCmdExecListener.onComplete();
                    }
                });
            } else {
                sHandler.post(() -> {
                    if (sOnCmdExecListener != null) {
                        sOnCmdExecListener.onError();
                    }
                    sOnCmdExecListener = null;
                });
            }
        } else {
            Log.d(TAG, "onExecuted: listener is null");
        }
    }

    private final native int exec(int argc, String[] argv);

    public final native long getMediaDuration(String path);

    public final void cancel() {
        cancelNative();
        sHandler.post(() -> {
            if (sOnCmdExecListener != null) {
                sOnCmdExecListener.onCancel();
            }
        });
    }

    /**
     * Notifies the given listener instead of the stored one.
     */
    public final void cancel(CmdExecListener cmdExecListener) {
        Intrinsics.checkNotNullParameter(cmdExecListener, "cmdExecListener");
        cancelNative();
        sHandler.post(() -> cmdExecListener.onCancel());
    }

    /**
     * Drops the stored listener if it is this one, so the running command no longer reports to it.
     */
    public static void removeListener(CmdExecListener cmdExecListener) {
        if (sOnCmdExecListener == cmdExecListener) {
            sOnCmdExecListener = null;
        }
    }

    private final native void cancelNative();
}
