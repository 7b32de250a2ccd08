package app.media2

import app.media.MediaItem
import kotlinx.coroutines.CoroutineScope

class MergedItemEndNotifier(
    private val listener: ProgressListener?,
    private val item: MediaItem
) {
    /**
     * Always reports index 0, or does nothing without a listener.
     */
    suspend fun CoroutineScope.runSuspend() {
        listener?.onItemEnd(0, item)
    }
}
