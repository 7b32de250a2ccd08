/*
 * Loads a rounded, center-cropped thumbnail for a media item into an ImageView with Glide,
 * choosing the source and the placeholder by the kind of item.
 */
package app.ui.adapters;

import android.widget.ImageView;
import app.R;
import app.media.AudioItem;
import app.media.MediaItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailLoader {

    public static final ThumbnailLoader INSTANCE = new ThumbnailLoader();

    /**
     * Placeholder by item type: 0 gives the video drawable and 2 the image drawable. Any other
     * type gives the album drawable when isGallery is true, or the audio drawable otherwise.
     */
    public final void loadThumbnail(ImageView view, MediaItem item, boolean isGallery) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(item, "item");
        RequestManager requestManager = Glide.with(view.getContext());
        // Audio items load their separate thumbnail URI; every other item loads its own URI.
        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory but losing
        // alpha. AT_LEAST keeps the decoded image no smaller than the target view.
        requestManager.load((item instanceof AudioItem) ? ((AudioItem) item).getThumbnailUri() : item.getUri())
                .centerInside()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(view.getContext().getResources().getInteger(R.integer.cornerRadius))))
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(item.getType() == 0 ? R.drawable.ic_placeholder_video :
                        item.getType() == 2 ? R.drawable.ic_placeholder_image :
                                isGallery ? R.drawable.ic_placeholder_album : R.drawable.ic_placeholder_audio)
                .format(DecodeFormat.PREFER_RGB_565)
                .downsample(DownsampleStrategy.AT_LEAST)
                .into(view);
    }
}
