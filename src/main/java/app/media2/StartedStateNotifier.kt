package app.media2

import app.media.ItemState
import app.media.MediaItem
import kotlinx.coroutines.CoroutineScope

class StartedStateNotifier(
    private val item: MediaItem,
    private val transitionListener: MediaTransitionListener,
    private val listener: ProgressListener?,
    private val index: Int
) {
    suspend fun CoroutineScope.runSuspend() {
        // The handle is attached first, so code reacting to STARTED or onItemStart already finds
        // it.
        item.setCancelHandle(CancelHandle(transitionListener))
        item.setState(ItemState.STARTED)
        listener?.onItemStart(index, item)
    }
}
