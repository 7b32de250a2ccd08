/*
 * Wraps a native canvas algorithm addressed by a long handle. The constructor either adopts a
 * handle it is given or has the base class create a new native object, and it rejects a result of
 * -1. Every public method then passes the current handle, followed by its arguments, to a matching
 * private native setter.
 */
package com.fenvaro.media.matrix.video.proc.algorithm;

import color.RgbColor;

import core.NativeAlgorithm;

public final class Canvas extends NativeAlgorithm {

    private final native void setFlip(long handle, int flip);

    private final native void setRotate(long handle, int rotate);

    private final native void setGradientBackground(long handle, int start_r, int start_g, int start_b, int end_r, int end_g, int end_b);


    public Canvas(long nativeHandle) {
        super();
        // Wrap an existing native object, or create a new one when -1 is given
        if (nativeHandle != -1) {
            setNativeHandle(nativeHandle);
        } else {
            setType(1);
            create();
        }
        // Only the create path can leave the handle at -1, because any other value passed in has
        // just been stored, so this check catches a failed native creation.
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

    public final void applyGradientBackground(RgbColor startColor, RgbColor endColor) {
        // Passes both colours as six separate ints: the start colour's red, green and blue, then
        // the end colour's. A null colour throws before the native call is made.
        setGradientBackground(getNativeHandle(), startColor.getRed(), startColor.getGreen(), startColor.getBlue(), endColor.getRed(), endColor.getGreen(), endColor.getBlue());
    }
}
