/*
 * Static binding helpers: one toggles a view by a count, the other loads a media thumbnail through
 * the shared loader.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import app.media.MediaItem;
import kotlin.jvm.internal.Intrinsics;

public abstract class ThumbnailBinder {

    public static final void setVisibilityForCount(View view, int count) {
        Intrinsics.checkNotNullParameter(view, "view");
        // A positive count hides the view but keeps its layout space. Zero or a negative count
        // shows it.
        view.setVisibility(count > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    public static final void loadThumbnail(ImageView view, MediaItem item) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(item, "item");
        // Passes false, so items that are neither video nor image get the audio placeholder.
        ThumbnailLoader.INSTANCE.loadThumbnail(view, item, false);
    }
}
