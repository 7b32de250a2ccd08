package render;

/**
 * The render processor of a native editor, held by its handle.
 */
public final class RenderProcessor {
    public final long nativeHandle;

    public RenderProcessor(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }
}
