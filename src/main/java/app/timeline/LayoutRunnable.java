package app.timeline;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.core.view.OneShotPreDrawListener;

import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

/**
 * Chooses grid or horizontal list from the measured width, builds the adapter, then hands
 * scrolling to ScrollRunnable.
 */
public final class LayoutRunnable implements Runnable {
    public final long $durationMs;
    public final Function1 $onReady;
    public final String $path;
    public final long $positionMs;
    public final View $this_doOnPreDraw;
    public final FrameStripView this$0;

    public LayoutRunnable(View view, FrameStripView frameStripView, long durationMs, String path, long positionMs, Function1 onReady) {
        this.$this_doOnPreDraw = view;
        this.this$0 = frameStripView;
        this.$durationMs = durationMs;
        this.$path = path;
        this.$positionMs = positionMs;
        this.$onReady = onReady;
    }

    @Override
    public final void run() {
        int roundToInt;
        int width = (this.this$0.getWidth() - this.this$0.getPaddingStart()) - this.this$0.getPaddingEnd();
        // At least 1, since GridLayoutManager rejects a span count below 1.
        int visibleCount = Math.max(1, width / this.this$0.itemWidth);
        int itemCount;
        if (this.$durationMs > this.this$0.durationMs) {
            // Multiplying first keeps precision, e.g. 150000 ms video, 60000 ms per screen, 8
            // visible gives 20 items.
            itemCount = (int) ((this.$durationMs * visibleCount) / this.this$0.durationMs);
        } else {
            itemCount = visibleCount;
        }
        // Equal counts mean the whole video fits on one screen, so a fixed grid fills the width
        // without scrolling.
        if (visibleCount == itemCount) {
            this.this$0.setLayoutManager(new GridLayoutManager(this.this$0.getContext(), visibleCount));
            roundToInt = 0;
        } else {
            this.this$0.setLayoutManager(new LinearLayoutManager(this.this$0.getContext(), 0, false));
            // e.g. 700 px over 8 items gives 87.5 before conversion to int.
            roundToInt = MathKt.roundToInt((float) width / visibleCount);
        }
        FrameStripView frameStripView = this.this$0;
        Context context = frameStripView.getContext();
        FrameStripView.FrameAdapter frameAdapter = new FrameStripView.FrameAdapter(context, this.$path, roundToInt, visibleCount, itemCount);
        frameAdapter.setRange(0L, this.$durationMs);
        frameStripView.setAdapter(frameAdapter);
        // Scrolling is a separate step because it reads the scroll range of the new adapter's
        // items.
        OneShotPreDrawListener.add(frameStripView, new ScrollRunnable(frameStripView, frameStripView, this.$positionMs, this.$durationMs, this.$onReady, visibleCount, itemCount));
    }
}
