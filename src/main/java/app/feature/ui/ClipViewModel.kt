package app.feature.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.MediaItem

/**
 * Holds the copy of the media item that an editor screen works on. The editor binding shows its
 * text.
 */
class ClipViewModel : ViewModel() {
    val mediaItem = MutableLiveData<MediaItem>()
}
