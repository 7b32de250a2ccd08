/*
 * Wraps a native editor handle and exposes its player, renderer, render processor and per-source
 * canvases to Java. The constructor creates or adopts the editor, fetches and wraps each
 * sub-handle, and registers itself as the editor's export listener. Playback calls go to the
 * player, and per-source edits reach native code by source id. Visual edits go through a Canvas,
 * followed by a redraw request on the attached surface view. Export callbacks are re-posted to the
 * main looper and handed to the public listener field.
 */
package com.fenvaro.media.matrix.video.editor;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.fenvaro.media.matrix.video.player.Player;
import com.fenvaro.media.matrix.video.player.SurfaceVideoPlayer;
import com.fenvaro.media.matrix.video.player.VideoPlayerV2;
import com.fenvaro.media.matrix.video.player.VideoRender;
import com.fenvaro.media.matrix.video.proc.algorithm.Canvas;

import color.RgbColor;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import render.RenderProcessor;
import view.EditorSurfaceView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CoVideoEditor implements Player, ExportListener {
    public static final Companion companion = new Companion(null);

    public final SurfaceVideoPlayer player;
    public final VideoRender render;
    public final RenderProcessor renderProcessor;
    /**
     * -1 means no native editor, both as the constructor argument and as a native failure result.
     */
    public long nativeHandle = -1;
    /**
     * Receives export events on the main thread; while it is null, those events are dropped.
     */
    public ExportListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Map canvasMap = new LinkedHashMap();
    public final List tracks = new ArrayList();
    public final List sources = new ArrayList();

    /**
     * While null, visual edits still reach the canvas but no redraw is requested.
     */
    public EditorSurfaceView surfaceView;

    public CoVideoEditor(long nativeHandle) {
        System.loadLibrary("fenvaro-editor");
        // Passing -1 creates a new native editor; any other value is adopted as an existing
        // handle.
        this.nativeHandle = nativeHandle == -1 ? createEditor() : nativeHandle;
        if (this.nativeHandle == -1) {
            throw new IllegalStateException("Can not create Editor");
        }
        // Each sub-handle is checked against -1 in turn, and the first failure throws before the
        // later ones are fetched.
        long playerNativeHandle = getPlayer(this.nativeHandle);
        if (playerNativeHandle == -1) {
            throw new IllegalStateException("Editor can not get Player");
        }
        this.player = new VideoPlayerV2(playerNativeHandle);
        long renderNativeHandle = getRender(this.nativeHandle);
        if (renderNativeHandle == -1) {
            throw new IllegalStateException("Editor can not get Render");
        }
        // Mask 2 keeps the render handle because bit 1 is clear, and forces type 0 because bit 2
        // is set, in the VideoRender default-argument constructor.
        this.render = new VideoRender(renderNativeHandle, 0, 2, null);
        long processorNativeHandle = getRenderProcessor(this.nativeHandle);
        if (processorNativeHandle == -1) {
            throw new IllegalStateException("Editor can not get RenderProcessor");
        }
        this.renderProcessor = new RenderProcessor(processorNativeHandle);
        // Registered only after every sub-handle check has passed, so callbacks go to a fully
        // built editor.
        setExportListener(this.nativeHandle, this);
    }

    /**
     * Bit 1 of mask replaces the handle with -1, so mask 1 always creates a new native editor,
     * while mask 0 keeps the given handle.
     */
    public CoVideoEditor(long nativeHandle, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? -1L : nativeHandle);
    }

    private final native void addDataSource(long handle, String url, String id);

    private final native long createEditor();

    private final native long getCanvas(long handle, String sourceId);

    private final native long getPlayer(long handle);

    private final native long getRender(long handle);

    private final native long getRenderProcessor(long handle);

    private final native void release(long handle);

    private final native void removeDataSource(long handle, String url, String id);

    private final native void setExportListener(long handle, ExportListener exportListener);

    private final native void setSpeed(long handle, String sourceId, float speed);

    private final native void setVolume(long handle, String sourceId, float volume);

    public void addSource(Source source) {
        Intrinsics.checkNotNullParameter(source, "source");
        // The source id is the key that getCanvas, setSourceSpeed and setSourceVolume later pass
        // to native code for this source.
        addDataSource(this.nativeHandle, source.getUrl(), source.getId());
    }

    public Canvas getCanvas(String sourceId) {
        Intrinsics.checkNotNullParameter(sourceId, "sourceId");
        // Each call returns a new Canvas wrapper, or null when native code returns -1 for the id.
        long canvasHandle = getCanvas(this.nativeHandle, sourceId);
        if (canvasHandle != -1) {
            return new Canvas(canvasHandle);
        }
        return null;
    }

    public SurfaceVideoPlayer getPlayer() {
        return this.player;
    }

    public VideoRender getRender() {
        return this.render;
    }

    @Override
    public void onExportError(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // The listener is read once per event and the posted task keeps that instance, so later
        // changes to the field do not affect events already queued.
        ExportListener exportListener = this.listener;
        if (exportListener != null) {
            this.handler.post(() -> notifyExportError(exportListener, msg));
        }
    }

    @Override
    public void onExportProgress(long progress) {
        ExportListener exportListener = this.listener;
        if (exportListener != null) {
            this.handler.post(() -> notifyExportProgress(exportListener, progress));
        }
    }

    @Override
    public void onExportStart() {
        ExportListener exportListener = this.listener;
        if (exportListener != null) {
            this.handler.post(() -> notifyExportStart(exportListener));
        }
    }

    @Override
    public void onExportSuccess(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        ExportListener exportListener = this.listener;
        if (exportListener != null) {
            this.handler.post(() -> notifyExportSuccess(exportListener, path));
        }
    }

    @Override
    public void pause() {
        this.player.pause();
    }

    public void release() {
        // Unregisters the player callback first, then releases the native editor; nativeHandle
        // keeps its old value afterwards.
        SurfaceVideoPlayer player = this.player;
        if (player instanceof VideoPlayerV2) {
            ((VideoPlayerV2) player).detachPlayerCallback();
        }
        release(this.nativeHandle);
    }

    public void removeSource(Source source) {
        Intrinsics.checkNotNullParameter(source, "source");
        // Locks on the class, so removals across all editor instances are serialized. Entries are
        // matched by id, not identity, and the loop breaks right after remove because continuing
        // to iterate the ArrayList would throw ConcurrentModificationException. The native removal
        // runs even when no list entry matched.
        synchronized (CoVideoEditor.class) {
            for (Source value : (List<Source>) sources) {
                if (Intrinsics.areEqual(value.getId(), source.getId())) {
                    sources.remove(value);
                    break;
                }
            }
            removeDataSource(nativeHandle,source.getUrl(),source.getId());
        }
    }

    public final void setOnCompletionListener(Player.OnCompletionListener onCompletionListener) {
        Intrinsics.checkNotNullParameter(onCompletionListener, "listener");
        this.player.setOnCompletionListener(onCompletionListener);
    }

    public final void setOnErrorListener(Player.OnErrorListener onErrorListener) {
        Intrinsics.checkNotNullParameter(onErrorListener, "listener");
        this.player.setOnErrorListener(onErrorListener);
    }

    public final void setOnInfoListener(Player.OnInfoListener onInfoListener) {
        Intrinsics.checkNotNullParameter(onInfoListener, "listener");
        this.player.setOnInfoListener(onInfoListener);
    }

    public final void setOnPreparedListener(Player.OnPreparedListener onPreparedListener) {
        Intrinsics.checkNotNullParameter(onPreparedListener, "listener");
        this.player.setOnPreparedListener(onPreparedListener);
    }

    public void setSourceColor(String sourceId, RgbColor color) {
        GLSurfaceView glSurfaceView;
        Intrinsics.checkNotNullParameter(sourceId, "sourceId");
        Intrinsics.checkNotNullParameter(color, "color");
        Canvas canvas = getCanvas(sourceId);
        if (canvas != null) {
            // The same color is passed as both gradient ends. An unknown source id gives a null
            // canvas, and the call has no effect.
            canvas.applyGradientBackground(color, color);
            glSurfaceView = this.surfaceView;
            if (glSurfaceView != null) {
                // Asks the view to redraw so the new background is drawn.
                glSurfaceView.requestRender();
            }
        }
    }

    public void setSourceRotation(String sourceId, int rotation) {
        Intrinsics.checkNotNullParameter(sourceId, "sourceId");
        Canvas canvas = getCanvas(sourceId);
        if (canvas != null) {
            canvas.applyRotation(rotation);
            GLSurfaceView glSurfaceView = this.surfaceView;
            if (glSurfaceView != null) {
                glSurfaceView.requestRender();
            }
        }
    }

    public void setSourceFlip(String sourceId, int flip) {
        Intrinsics.checkNotNullParameter(sourceId, "sourceId");
        Canvas canvas = getCanvas(sourceId);
        if (canvas != null) {
            canvas.applyFlip(flip);
            GLSurfaceView glSurfaceView = this.surfaceView;
            if (glSurfaceView != null) {
                glSurfaceView.requestRender();
            }
        }
    }

    public void setSourceSpeed(String sourceId, float speed) {
        Intrinsics.checkNotNullParameter(sourceId, "sourceId");
        // Goes straight to native code with no canvas lookup or redraw, and the id is not checked
        // here.
        setSpeed(this.nativeHandle, sourceId, speed);
    }

    public void setSourceVolume(String sourceId, float volume) {
        Intrinsics.checkNotNullParameter(sourceId, "sourceId");
        setVolume(this.nativeHandle, sourceId, volume);
    }

    public void setSurfaceSize(int width, int height) {
        // No-op until setSurfaceView has been called.
        EditorSurfaceView editorSurfaceView = this.surfaceView;
        if (editorSurfaceView != null) {
            editorSurfaceView.setSize(width, height);
        }
    }

    public final void setSurfaceView(EditorSurfaceView surfaceView) {
        Intrinsics.checkNotNullParameter(surfaceView, "surfaceView");
        this.surfaceView = surfaceView;
    }

    @Override
    public void start() {
        this.player.start();
    }

    @Override
    public void stop() {
        this.player.stop();
    }

    /**
     * Static targets of the posted lambdas; the null checks use the parameter names of the
     * captured variables.
     */
    public static final void notifyExportError(ExportListener it, String msg) {
        Intrinsics.checkNotNullParameter(it, "$it");
        Intrinsics.checkNotNullParameter(msg, "$msg");
        it.onExportError(msg);
    }

    public static final void notifyExportProgress(ExportListener it, long progress) {
        Intrinsics.checkNotNullParameter(it, "$it");
        it.onExportProgress(progress);
    }

    public static final void notifyExportStart(ExportListener it) {
        Intrinsics.checkNotNullParameter(it, "$it");
        it.onExportStart();
    }

    public static final void notifyExportSuccess(ExportListener it, String path) {
        Intrinsics.checkNotNullParameter(it, "$it");
        Intrinsics.checkNotNullParameter(path, "$path");
        it.onExportSuccess(path);
    }

    @Override
    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    @Override
    public void prepareAsync() {
        this.player.prepareAsync();
    }

    @Override
    public long getDuration() {
        return this.player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    @Override
    public void seekWithStartStop(long position) {
        this.player.seekWithStartStop(position);
    }

    @Override
    public void seekTo(long position) {
        this.player.seekTo(position);
    }

    @Override
    public void seekStop() {
        this.player.seekStop();
    }

    @Override
    public void seekStart() {
        this.player.seekStart();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }
}
