package app.media2

import app.media.MediaItem
import app.media.MediaStatus
import app.media.command.CommandListener
import app.media.command.CommandTools
import app.media3.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

class MediaTransitionHelper {

    suspend fun cancelTransition(item: MediaItem) {
        item.status = MediaStatus.CANCELED
        // Unlike the listener paths, which restore the starting progress, this resets progress to
        // zero.
        item.progress = 0f
        item.cancelHandle = null
    }

    suspend fun notifyStart(listener: ProgressListener?, index: Int, item: MediaItem) {
        listener?.onItemStart(index, item)
    }

    suspend fun setCallback(item: MediaItem, listener: CallbackListener) {
        // The item keeps this handle until a terminal state sets it back to null.
        item.cancelHandle = CancelHandle(listener)
    }

    suspend fun simpleGetTranscodeFile(item: MediaItem, callback: (Float) -> Unit) {
        item.cancelHandle = null
        callback(1f)
    }

    suspend fun simpleGetTranscodeFileB(item: MediaItem, callback: (Float) -> Unit) {
        item.cancelHandle = null
        callback(1f)
    }

    suspend fun waitSavedToLib(callback: (Float) -> Unit, progress: Float) {
        callback(progress)
    }

    suspend fun clearCallback(item: MediaItem, callback: (Float) -> Unit) {
        item.cancelHandle = null
        callback(1f)
    }

    suspend fun markCanceled(item: MediaItem) {
        item.status = MediaStatus.CANCELED
    }

    /**
     * Unregisters [listener] once the waiting coroutine is cancelled.
     */
    internal fun transcodeCancelHandler(listener: TranscodeFileListener): (Throwable?) -> Unit = {
        CommandTools.removeListener(listener)
    }

    /**
     * Unregisters [listener] and marks [item] as cancelled once the waiting coroutine is cancelled.
     */
    fun callbackCancelHandler(
        listener: CallbackListener,
        scope: CoroutineScope,
        item: MediaItem
    ): (Throwable?) -> Unit = {
        CommandTools.removeListener(listener)
        scope.launch(Dispatchers.IO) { markCanceled(item) }
    }

    /**
     * Resumes [cont] with whether the transcode succeeded.
     */
    internal class TranscodeFileListener(
        private val cont: CancellableContinuation<Boolean>
    ) : CommandListener {
        override fun onSuccess() {
            Logger.debug(TAG, "simpleGetTranscodeFile onSuccess")
            // A cancelled waiter is left alone; only an active one receives the success result.
            if (cont.isCancelled) {
                Logger.debug(TAG, "block.isCancelled ")
            } else if (cont.isActive) {
                cont.resume(true)
            }
        }

        override fun onFailure() {
            Logger.debug(TAG, "simpleGetTranscodeFile onFailure")
            // Failure and cancel both report false, so the waiter cannot tell them apart.
            if (cont.isActive) cont.resume(false)
        }

        override fun onCancel() {
            Logger.debug(TAG, "simpleGetTranscodeFile onCancel")
            if (cont.isActive) cont.resume(false)
        }

        override fun onProgress(progress: Float) {
            Logger.debug(TAG, "simpleGetTranscodeFile $progress")
        }
    }

    private class MediaTransitionListener(
        private val item: MediaItem,
        private val scope: CoroutineScope,
        private val cont: CancellableContinuation<Boolean>,
        private val progress: Float,
        private val updaterFn: ((MediaItem?) -> Unit) -> Unit,
        private val listener: ProgressListener?,
        private val index: Int
    ) : CommandListener {

        override fun onSuccess() {
            Logger.error(TAG, "onSuccess: ${item.id}")
            // Item updates run on the IO dispatcher inside the scope, not on the thread that
            // delivered the callback.
            scope.launch(Dispatchers.IO) {
                // A cancelled waiter is already complete, so this only records the cancel and
                // never resumes it.
                if (cont.isCancelled) {
                    Logger.debug(TAG, "block.isCancelled ")
                    item.status = MediaStatus.CANCELED
                    item.progress = progress
                    item.cancelHandle = null

                } else {
                    item.status = MediaStatus.SAVING
                    // The updater hands back the saved item or null, and that decides between
                    // FINISH and FAILED.
                    updaterFn.invoke { saved -> launchSaving(scope, item, progress, listener, index, cont,  saved) }
                }
            }
        }

        override fun onProgress(value: Float) {
            Logger.warn(TAG, "onProgress: ${item.id} $value")
            scope.launch(Dispatchers.IO) {
                // The 0.99 cap keeps a running transcode below completion; only a saved item sets
                // progress to 1f. With progress 0.5 and value 0.4 this gives (0.4 + 0.5 * 0.6) *
                // 0.99 = 0.693, and value 1 gives 0.99 for any progress.
                val unit = 0.99f
                // Maps the transcode progress onto the range left after [progress], kept below completion
                item.progress = ((value + progress * (1 - value)) * unit).coerceAtMost(unit)
                listener?.onItemProgress(index, item, item.progress)
            }
        }

        override fun onFailure() {
            Logger.info(TAG, "onFailure: ${item.id}")
            scope.launch(Dispatchers.IO) {
                item.status = MediaStatus.FAILED
                item.progress = progress
                item.cancelHandle = null
                listener?.onItemFailed(index, item)
                // Resume only while active, because resuming a continuation that has already
                // completed throws.
                if (cont.isActive) cont.resume(false)
            }
        }

        override fun onCancel() {
            Logger.info(TAG, "onCancel: ${item.id}")
            scope.launch(Dispatchers.IO) {
                item.status = MediaStatus.CANCELED
                // Progress goes back to the starting value, and partial transcode progress is
                // dropped.
                item.progress = progress
                item.cancelHandle = null
                listener?.onItemFailed(index, item)
                if (cont.isActive) cont.resume(false)
            }
        }
    }

    companion object {

        private const val TAG = "MediaTransitionHelper"

        private fun launchSaving(
            scope: CoroutineScope,
            item: MediaItem,
            progress: Float,
            listener: ProgressListener?,
            index: Int,
            cont: CancellableContinuation<Boolean>,
            saved: MediaItem?
        ) {
            scope.launch(Dispatchers.IO) {
                // A null saved item means saving failed, even though the transcode itself
                // succeeded.
                if (saved == null) { Logger.debug(TAG, "saving failed ${item.id} ")
                    item.status = MediaStatus.FAILED
                    item.progress = progress
                    item.cancelHandle = null
                    listener?.onItemFailed(index, item)

                } else { Logger.debug(TAG, "saving success ${saved.outputPath} ")
                    item.status = MediaStatus.FINISH
                    item.progress = 1f
                    item.cancelHandle = null
                    listener?.onItemSwapped(index, item, saved)
                }
                if (cont.isActive) cont.resume(false)
            }
        }
    }
}
