/*
 * Horizontal strip of video thumbnail frames built on RecyclerView. loadFrames defers the work
 * until the next pre-draw. At that point LayoutRunnable sizes the strip, picks a grid or a
 * horizontal list and installs a FrameAdapter, then ScrollRunnable scrolls to the current
 * position. Each cell of FrameAdapter asks Glide for one decoded frame, at a time derived from the
 * cell's position within the range given to setRange. The view reads a corner radius and a visible
 * duration in seconds from XML attributes, and clips itself to a rounded outline.
 */
package app.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.core.math.MathUtils;
import androidx.core.view.OneShotPreDrawListener;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import databinding.VideoThumbItemBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import res.Dimens;
import res.Styleable;

public final class FrameStripView extends RecyclerView {
    /**
     * In pixels once read through getDimension; the default 2 is also used as pixels.
     */
    public float cornerRadius;
    /**
     * Milliseconds of video that fill the visible width; LayoutRunnable compares the video
     * duration with it to decide how many frames to create.
     */
    public int durationMs;
    /**
     * Target cell width in pixels; the default 80 is always overwritten from a dimension resource
     * at the end of construction.
     */
    public int itemWidth;

    /**
     * Fixed-size adapter whose item count, span count and cell width come from LayoutRunnable and
     * never change after construction.
     */
    public static final class FrameAdapter extends RecyclerView.Adapter {
        public final int itemCount;
        public final int itemWidth;
        public final int spanCount;
        public final String videoPath;

        public static final class FrameViewHolder extends RecyclerView.ViewHolder {
            public VideoThumbItemBinding binding;

            public final VideoThumbItemBinding getBinding() {
                return this.binding;
            }

            public FrameViewHolder(VideoThumbItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        public FrameAdapter(Context context, String path, int itemWidth, int spanCount, int itemCount) {
            this.context = context;
            this.videoPath = path;
            this.itemWidth = itemWidth;
            this.spanCount = spanCount;
            this.itemCount = itemCount;
        }

        public final Context context;

        /**
         * startMs and frameDurationMs stay 0 until setRange runs, and bindFrame relies on them to
         * place every frame.
         */
        public long frameDurationMs;

        public long startMs;

        /**
         * Stores the start and the length of the range, not its end; an endMs below startMs gives
         * a negative length.
         */
        public final void setRange(long startMs, long endMs) {
            this.startMs = startMs;
            this.frameDurationMs = endMs - startMs;
        }

        @Override
        public int getItemCount() {
            return this.itemCount;
        }

        /**
         * Maps a cell position to a frame time within the range, then loads that single frame into
         * the cell's image.
         */
        public void bindFrame(FrameViewHolder holder, int position) {
            int itemCount = this.itemCount;
            int spanCount = this.spanCount;
            // Long strips round the position up to the next multiple of spanCount.
            if (itemCount > spanCount * 3) {
                // Example with spanCount 5 and itemCount 20: position 7 becomes (7/5+1)*5 = 10,
                // position 10 becomes 15, and position 0 becomes 5, so a long strip never asks for
                // time 0 from this step.
                position = ((position / spanCount) + 1) * spanCount;
            }
            // Share of the range for this cell, from 0 for the first cell to 1 for the last.
            // Example: itemCount 5 and position 2 give 2/4 = 0.5. Positions moved up by the
            // previous step can exceed 1, and the clamp below catches that.
            float fraction = position / (itemCount - 1.0f);
            long margin = 10;
            // Keeps the frame time 10 ms inside both ends of the range. Example: range 0 to 60000
            // with fraction 0.5 gives 30000, fraction 0 gives 0 raised to 10, and fraction 1 gives
            // 60000 lowered to 59990.
            long frameMs = MathUtils.clamp(((long) (this.frameDurationMs * fraction)) + this.startMs, this.startMs + margin, (this.frameDurationMs + this.startMs) - margin);
            // The signature keys Glide's cache on the path plus the frame time, so frames of one
            // file at different times are cached separately. frame() takes microseconds, hence the
            // factor 1000. RGB_565 stores 2 bytes per pixel instead of 4.
            RequestOptions options = new RequestOptions().signature(new ObjectKey(this.videoPath + "_" + frameMs)).frame(frameMs * 1000).override(96, 128).downsample(DownsampleStrategy.AT_LEAST).format(DecodeFormat.PREFER_RGB_565).centerCrop();
            Glide.with(this.context).load(this.videoPath).apply(options).into(holder.getBinding().frameImage);
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // In the grid case LayoutRunnable passes itemWidth 0, which has no effect because the
            // width becomes MATCH_PARENT.
            VideoThumbItemBinding binding = VideoThumbItemBinding.inflate(LayoutInflater.from(this.context), parent, false);
            // MATCH_PARENT when all frames fit in the grid.
            binding.frameImage.getLayoutParams().width = this.itemCount == this.spanCount ? ViewGroup.LayoutParams.MATCH_PARENT : this.itemWidth;
            // Applies the changed width before the holder is returned to RecyclerView.
            binding.frameImage.requestLayout();
            return new FrameViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindFrame((FrameViewHolder) viewHolder, position);
        }
    }

    /**
     * Rounded rectangle over the view's full bounds; with setClipToOutline it clips what the strip
     * draws.
     */
    public static final class RoundOutlineProvider extends ViewOutlineProvider {
        public final float radius;

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
        }

        public RoundOutlineProvider(float radius) {
            this.radius = radius;
        }
    }

    /**
     * Defers setup to the next pre-draw, when getWidth gives the laid-out width. LayoutRunnable
     * then builds the adapter, and onReady later receives true when every frame fits without
     * scrolling.
     */
    public final void loadFrames(String path, long videoDurationMs, long positionMs, long ignoredMs, Function1 onReady) {
        OneShotPreDrawListener.add(this, new LayoutRunnable(this, this, videoDurationMs, path, positionMs, onReady));
    }

    /**
     * Mask 6 sets bits 2 and 4, so both attributeSet and defStyleAttr fall back to null and 0.
     */
    public FrameStripView(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Mask 4 keeps the given attributeSet and defaults only defStyleAttr to 0.
     */
    public FrameStripView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Bits of mask select which of the later arguments fall back to their defaults.
    public FrameStripView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 replaces attributeSet with null and bit 4 replaces defStyleAttr with 0; other bits
        // are ignored.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public FrameStripView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.cornerRadius = 2.0f;
        this.itemWidth = 80;
        this.durationMs = 60000;
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, Styleable.FrameStripView, defStyleAttr, -1);
        // Falls back to the 2 px default when the attribute is absent.
        this.cornerRadius = attributes.getDimension(Styleable.FrameStripView_cornerRadius, this.cornerRadius);
        // The attribute holds seconds.
        this.durationMs = attributes.getInt(Styleable.FrameStripView_durationSeconds, this.durationMs / 1000) * 1000;
        // The provider copies the radius now, so a later change to cornerRadius does not change
        // the outline.
        setOutlineProvider(new RoundOutlineProvider(this.cornerRadius));
        setClipToOutline(true);
        // Tells RecyclerView that adapter changes do not change the strip's own size.
        setHasFixedSize(true);
        attributes.recycle();
        // Replaces the default 80 whatever the attributes say, with the value in pixels.
        this.itemWidth = context.getResources().getDimensionPixelSize(Dimens.frame_item_width);
    }
}
