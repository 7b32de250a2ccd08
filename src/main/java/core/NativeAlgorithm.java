package core;

import com.fenvaro.media.matrix.video.proc.GpuImageProc;

/**
 * An image algorithm of the native image processor, held by its handle (-1 until there is one).
 */
public class NativeAlgorithm {
    private long nativeHandle = -1;
    private int type;

    public final long getNativeHandle() {
        return this.nativeHandle;
    }

    public final void setNativeHandle(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /** Creates a native algorithm of the set type. */
    public final void create() {
        this.nativeHandle = GpuImageProc.INSTANCE.createAlgorithm(this.type);
    }
}
