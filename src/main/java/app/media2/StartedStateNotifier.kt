/*
 * Marks an item as started by attaching a CancelHandle built from the transition listener, then
 * tells the optional progress listener, passing the index; the listener therefore already sees the
 * status and handle in place.
 */
package app.media2

import app.media.MediaItem
import app.media.MediaStatus
import app.media2.MediaTransitionHelper.MediaTransitionListener
import kotlinx.coroutines.CoroutineScope

class StartedStateNotifier(
    private val item: MediaItem,
    private val transitionListener: MediaTransitionListener,
    private val listener: ProgressListener?,
    private val index: Int
) {
    suspend fun CoroutineScope.runSuspend() {
        item.cancelHandle = CancelHandle(transitionListener)
        item.status = MediaStatus.STARTED
        listener?.onItemStart(index, item)
    }
}
