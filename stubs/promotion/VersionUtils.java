// Stand-in for the maker's promotion SDK icon loader (not available): there are no icons to load.
package promotion;

import android.graphics.Bitmap;

public final class VersionUtils {
    public interface IconCallback {
        void onIconLoaded(String url, Bitmap bitmap);
    }

    public Bitmap loadIcon(String cachePath, GiftItem item, IconCallback callback) {
        return null;
    }
}
