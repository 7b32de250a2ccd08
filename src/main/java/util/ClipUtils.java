package util;

import androidx.lifecycle.MutableLiveData;

import app.feature.ui.EditorViewModel;
import app.media.MediaItem;

import java.util.List;

/**
 * Edits of the editor's media lists, published through their LiveData.
 */
public final class ClipUtils {
    private ClipUtils() {
    }

    /** Empties the list a LiveData holds and republishes it. */
    public static void clear(EditorViewModel viewModel, MutableLiveData<List<MediaItem>> liveData) {
        List<MediaItem> items = liveData.getValue();
        if (items != null) {
            items.clear();
        }
        liveData.setValue(items);
    }

    /** Adds a cancelled item to the list a LiveData holds and republishes it. */
    public static void cancelTranscode(EditorViewModel viewModel, MutableLiveData<List<MediaItem>> liveData, MediaItem item) {
        List<MediaItem> items = liveData.getValue();
        if (items != null) {
            items.add(item);
        }
        liveData.setValue(items);
    }
}
