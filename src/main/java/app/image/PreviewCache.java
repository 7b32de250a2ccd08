package app.image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * How Glide caches a previewed image: not at all, since a saved work can be renamed or replaced.
 */
public final class PreviewCache {
    public static final DiskCacheStrategy STRATEGY = DiskCacheStrategy.NONE;

    private PreviewCache() {
    }
}
