/*
 * Loads the native image-processing library once, when the class is initialised, and exposes one
 * native call that creates an algorithm by type.
 */
package com.fenvaro.media.matrix.video.proc;

public final class GpuImageProc {

    public static final GpuImageProc INSTANCE = new GpuImageProc();

    static {
        System.loadLibrary("fenvaro-image-proc");
    }

    public final native long createAlgorithm(int algorithmType);
}
