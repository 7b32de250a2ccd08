package com.fenvaro.media.matrix.video.editor;

/**
 * Export events of a native editor.
 */
public interface ExportListener {
    void onExportStart();

    void onExportProgress(long progress);

    void onExportSuccess(String path);

    void onExportError(String msg);
}
