package com.fenvaro.media.matrix.video.proc.algorithm;

import color.RgbColor;

import core.NativeAlgorithm;

public final class Canvas extends NativeAlgorithm {

    private final native void setFlip(long obj, int flip);

    private final native void setRotate(long obj, int rotate);

    private final native void setGradientBackground(long obj, int start_r, int start_g, int start_b, int end_r, int end_g, int end_b);


    public Canvas(long obj) {
        super();
        // Wrap an existing native object, or create a new one when -1 is given
        if (obj != -1) {
            setNativeHandle(obj);
        } else {
            setType(1);
            create();
        }
        // A handle still at -1 after wrapping or creating is rejected here, so the native setters
        // never receive -1.
        if (getNativeHandle() == -1) {
            throw new IllegalStateException("Can not get canvas obj.");
        }
    }

    public final void applyFlip(int flip) {
        setFlip(getNativeHandle(), flip);
    }

    public final void applyRotation(int rotate) {
        setRotate(getNativeHandle(), rotate);
    }

    public final void applyGradientBackground(RgbColor color1, RgbColor color2) {
        // The first color is the gradient start and the second the end, each passed as red, green,
        // blue.
        setGradientBackground(getNativeHandle(), color1.getRed(), color1.getGreen(), color1.getBlue(), color2.getRed(), color2.getGreen(), color2.getBlue());
    }
}
