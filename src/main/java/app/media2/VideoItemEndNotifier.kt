package app.media2

import app.media.VideoItem
import kotlinx.coroutines.CoroutineScope

class VideoItemEndNotifier(
    private val listener: ProgressListener?,
    private val index: Int,
    private val item: VideoItem
) {
    /**
     * Reports the end of the item at index, or does nothing without a listener.
     */
    suspend fun CoroutineScope.runSuspend() {
        listener?.onItemEnd(index, item)
    }
}
