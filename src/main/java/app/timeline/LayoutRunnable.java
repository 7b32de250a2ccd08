/*
 * Runs once before the strip's next draw to size its frames and install the adapter. It computes
 * how many frames fit in the content width, and how many the whole video needs at durationMs per
 * visible width. It picks a grid when the two counts match and a horizontal list otherwise. It
 * then schedules ScrollRunnable for a further pre-draw, after the new adapter has laid out its
 * children.
 */
package app.timeline;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.core.view.OneShotPreDrawListener;

import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

public final class LayoutRunnable implements Runnable {
    public final long videoDurationMs;
    public final Function1 onReady;
    public final String path;
    public final long positionMs;
    public final View view;
    public final FrameStripView stripView;

    public LayoutRunnable(View view, FrameStripView frameStripView, long durationMs, String path, long positionMs, Function1 onReady) {
        this.view = view;
        this.stripView = frameStripView;
        this.videoDurationMs = durationMs;
        this.path = path;
        this.positionMs = positionMs;
        this.onReady = onReady;
    }

    @Override
    public final void run() {
        int itemWidth;
        // Content width without padding, read at pre-draw so that it reflects the laid-out size.
        int width = (this.stripView.getWidth() - this.stripView.getPaddingStart()) - this.stripView.getPaddingEnd();
        // At least 1, since GridLayoutManager rejects a span count below 1.
        int visibleCount = Math.max(1, width / this.stripView.itemWidth);
        int itemCount;
        if (this.videoDurationMs > this.stripView.durationMs) {
            // Multiplies before dividing, in long arithmetic, and then rounds down. Example: width
            // 400 and itemWidth 80 give 5 visible; a 180000 ms video with durationMs 60000 gives
            // 5*180000/60000 = 15 items. A 61000 ms video gives 305000/60000 = 5, so a slightly
            // longer video still takes the grid branch.
            itemCount = (int) ((this.videoDurationMs * visibleCount) / this.stripView.durationMs);
        } else {
            itemCount = visibleCount;
        }
        // Equal counts mean the whole video fits in one screen. The grid then has visibleCount
        // columns whose cells stretch to fill it, and itemWidth 0 is ignored by the adapter.
        if (visibleCount == itemCount) {
            this.stripView.setLayoutManager(new GridLayoutManager(this.stripView.getContext(), visibleCount));
            itemWidth = 0;
        } else {
            this.stripView.setLayoutManager(new LinearLayoutManager(this.stripView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Rounded share of the width per cell, so that visibleCount cells span the view;
            // example 400/5 = 80.
            itemWidth = MathKt.roundToInt((float) width / visibleCount);
        }
        FrameStripView frameStripView = this.stripView;
        Context context = frameStripView.getContext();
        FrameStripView.FrameAdapter frameAdapter = new FrameStripView.FrameAdapter(context, this.path, itemWidth, visibleCount, itemCount);
        // The adapter's range covers the whole video, from 0 to its duration.
        frameAdapter.setRange(0L, this.videoDurationMs);
        frameStripView.setAdapter(frameAdapter);
        // Scrolling waits for another pre-draw so that the adapter's children exist and
        // computeHorizontalScrollRange counts them.
        OneShotPreDrawListener.add(frameStripView, new ScrollRunnable(frameStripView, frameStripView, this.positionMs, this.videoDurationMs, this.onReady, visibleCount, itemCount));
    }
}
