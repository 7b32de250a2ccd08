package app.image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * How Glide caches a previewed image: not at all, since a saved work can be renamed or replaced.
 */
public final class ImagePlaceholder {
    public static final DiskCacheStrategy PLACEHOLDER = DiskCacheStrategy.NONE;

    private ImagePlaceholder() {
    }
}
