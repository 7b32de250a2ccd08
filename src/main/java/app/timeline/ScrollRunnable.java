/*
 * Scrolls the frame strip to the spot matching positionMs, then tells onReady whether all frames
 * fit in view.
 */
package app.timeline;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ScrollRunnable implements Runnable {
    public final long videoDurationMs;
    public final Function1 onReady;
    public final long positionMs;
    public final View view;
    public final int visibleCount;
    public final int itemCount;
    public final FrameStripView stripView;

    public ScrollRunnable(View view, FrameStripView frameStripView, long positionMs, long durationMs, Function1 onReady, int visibleCount, int itemCount) {
        this.view = view;
        this.stripView = frameStripView;
        this.positionMs = positionMs;
        this.videoDurationMs = durationMs;
        this.onReady = onReady;
        this.visibleCount = visibleCount;
        this.itemCount = itemCount;
    }

    @Override
    public final void run() {
        int rangeX = this.stripView.computeHorizontalScrollRange();
        // Scrolls by the same fraction of the scroll range as positionMs is of the duration,
        // relative to the current offset. Example: range 1200 px and position 30000 of 180000 ms
        // scroll 200 px.
        this.stripView.scrollBy((int) (this.positionMs * rangeX / this.videoDurationMs), 0);
        if (this.onReady != null) {
            // True only when LayoutRunnable chose the grid, where the counts match and no
            // scrolling is needed.
            this.onReady.invoke(this.visibleCount == this.itemCount);
        }
    }
}
