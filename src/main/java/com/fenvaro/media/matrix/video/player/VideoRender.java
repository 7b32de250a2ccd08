/*
 * Wraps a native renderer handle and forwards GL surface lifecycle calls (created, changed, draw)
 * to it. The handle is adopted as given, or created through createRender(type) when -1 is passed,
 * and a -1 result from creation throws.
 */
package com.fenvaro.media.matrix.video.player;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VideoRender {
    public static final Companion companion = new Companion(null);

    public long nativeRender;

    private final native long createRender(int type);

    private final native void nativeOnDrawFrame(long nativeHandle);

    private final native void nativeOnSurfaceCreated(long nativeHandle);

    private final native void nativeSurfaceChanged(long nativeHandle, int width, int height);

    public final void drawFrame() {
        nativeOnDrawFrame(this.nativeRender);
    }

    public final void onSurfaceChanged(int width, int height) {
        nativeSurfaceChanged(this.nativeRender, width, height);
    }

    public final void onSurfaceCreated() {
        nativeOnSurfaceCreated(this.nativeRender);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }

    public VideoRender(long nativeRender, int type) {
        this.nativeRender = -1;
        // Example: (-1, 0) creates a render of type 0, while (42, 5) adopts handle 42 and never
        // uses the type.
        this.nativeRender = nativeRender == -1 ? createRender(type) : nativeRender;
        if (this.nativeRender == -1) {
            throw new IllegalStateException("Can not create render");
        }
    }

    public VideoRender(long nativeRender, int type, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 of mask defaults the handle to -1 and bit 2 defaults type to 0, so mask 3 creates
        // a type-0 render.
        this((mask & 1) != 0 ? -1L : nativeRender, (mask & 2) != 0 ? 0 : type);
    }
}
