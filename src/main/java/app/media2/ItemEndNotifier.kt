/*
 * Tells the listener, when one is set, that the item at index has ended.
 */
package app.media2

import app.media.MediaItem
import kotlinx.coroutines.CoroutineScope

class ItemEndNotifier(
    private val listener: ProgressListener?,
    private val index: Int,
    private val item: MediaItem
) {
    suspend fun CoroutineScope.runSuspend() {
        listener?.onItemEnd(index, item)
    }
}
