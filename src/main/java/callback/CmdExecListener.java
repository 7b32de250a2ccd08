package callback;

/** Listener for one ffmpeg command run through FFmpegCmd. */
public interface CmdExecListener {
    void onProgress(float progress);

    void onComplete();

    void onError();

    void onCancel();

    void onEnd();
}
