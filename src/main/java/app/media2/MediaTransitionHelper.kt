/*
 * Runs media commands through CommandTools and keeps each MediaItem's status, progress and cancel
 * handle up to date while they run. The batch methods pass every item through runEach, which calls
 * runItem. runItem suspends on a continuation, and a MediaTransitionListener resumes it from the
 * command's callbacks. After a successful command the item's save action runs, and launchSaving
 * sets the item's final state. Item fields are written from coroutines launched on the caller's
 * scope, on IO or Main. runTransition waits for a waveform image through the simpler
 * TranscodeFileListener.
 */
package app.media2

import app.media.MediaItem
import app.media.MediaStatus
import app.media.command.CommandTools
import app.media.VideoItem
import app.media.cache.MediaConfig
import app.media3.FileUtils
import app.media3.Logger
import android.content.Context
import android.net.Uri
import callback.CmdExecListener
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class MediaTransitionHelper {

    /**
     * Leaves the item cancelled with no progress and no handle, so a later runEach skips it.
     */
    suspend fun cancelTransition(item: MediaItem) {
        item.status = MediaStatus.CANCELED
        item.progress = 0f
        item.cancelHandle = null
    }

    suspend fun notifyStart(listener: ProgressListener?, index: Int, item: MediaItem) {
        listener?.onItemStart(index, item)
    }

    /**
     * Ties the item's cancel handle to the running command's listener.
     */
    suspend fun setCallback(item: MediaItem, listener: CmdExecListener) {
        item.cancelHandle = CancelHandle(listener)
    }

    /**
     * Does not suspend: it clears the handle and reports completion as 1f straight away.
     */
    suspend fun simpleGetTranscodeFile(item: MediaItem, callback: (Float) -> Unit) {
        item.cancelHandle = null
        callback(1f)
    }

    /**
     * Does the same as simpleGetTranscodeFile: clears the handle and reports 1f.
     */
    suspend fun simpleGetTranscodeFileB(item: MediaItem, callback: (Float) -> Unit) {
        item.cancelHandle = null
        callback(1f)
    }

    /**
     * Passes the given progress to the callback unchanged.
     */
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
     * Audio jobs, one item at a time: type 1 cuts with fades (audioEffect); type 0 takes the audio
     * out of a video (extractAudio) or converts an audio file (convertAudio).
     */
    suspend fun convertItems(
        context: Context, scope: CoroutineScope, items: List<MediaItem>,
        provider: (MediaItem, String) -> MediaSaveAction, dir: String, type: Int,
        listener: ProgressListener?
    ) = runEach(context, scope, items, provider, dir, listener) { item, out, lis ->
        when {
            // Type is checked before the item's media type, so with type 1 a video item also goes
            // to audioEffect; any other type value takes the two branches below.
            type == 1 -> CommandTools.INSTANCE.audioEffect(item.path, out, lis, item.startTime, item.endTime, item.volume, item.leftValue, item.rightValue, null)
            // Only these two branches pass the item's range and volume; convertAudio receives just
            // the input and output paths.
            item.type == MediaConfig.MEDIA_TYPE_VIDEO -> CommandTools.INSTANCE.extractAudio(item.path, out, item.startTime, item.endTime, item.volume, lis, null)
            else -> CommandTools.INSTANCE.convertAudio(item.path, out, lis, null)
        }
    }

    /**
     * Type 0: each video's range as a GIF at its frame rate and scaled size.
     */
    suspend fun processVideoItems(
        context: Context, scope: CoroutineScope, items: List<MediaItem>,
        provider: (MediaItem, String) -> MediaSaveAction, dir: String, type: Int,
        listener: ProgressListener?
    ) = runEach(context, scope, items, provider, dir, listener) { item, out, lis ->
        val video = item as VideoItem
        // The cast above throws for any item that is not a VideoItem, which ends the whole batch.
        val size = video.scaledRoundedSize
        CommandTools.INSTANCE.convertToGif(item.path, out, item.startTime, item.endTime, size.width, size.height, lis, video.frameRate, null)
    }

    /**
     * All items into the one output item: type 2 joins them end to end, type 3 mixes them.
     */
    suspend fun mergeItems(
        context: Context, scope: CoroutineScope, items: List<MediaItem>,
        provider: (MediaItem, String) -> MediaSaveAction, item: MediaItem, dir: String, type: Int,
        listener: ProgressListener?
    ) {
        // A cancelled batch returns before the cache folder is made or any command is queued.
        if (listener?.isCancelled() == true) return
        val paths = items.map { it.path }
        // The output item stands at index 0 for the listener and the saver. The inputs' paths go
        // to the command in list order.
        runItem(context, scope, 0, item, provider, dir, listener) { out, lis ->
            if (type == 3) CommandTools.INSTANCE.mixAudio(paths, out, lis, null)
            else CommandTools.INSTANCE.concatAudio(paths, out, lis, null)
        }
        // Runs only after runItem has resumed, whatever its result. A cancelled coroutine throws
        // out of runItem and skips this.
        with(ItemEndNotifier(listener, 0, item)) { scope.runSuspend() }
    }

    /**
     * Video jobs, one item at a time, on each item's range and volume: 0 cut, 1 compress to the
     * scaled size, 2 crop, 3 speed (kept in scale), 4 rotate and flip, 6 reverse, other types
     * re-encode to the output format.
     */
    suspend fun runCommandBatch(
        context: Context, scope: CoroutineScope, items: List<MediaItem>,
        provider: (MediaItem, String) -> MediaSaveAction, dir: String, type: Int,
        listener: ProgressListener?
    ) = runEach(context, scope, items, provider, dir, listener) { item, out, lis ->
        val v = item as VideoItem
        // For types 1 to 6 each branch reads different VideoItem fields, so those fields must be
        // set for the chosen type.
        val tools = CommandTools.INSTANCE
        when (type) {
            // Compression uses scaledRoundedOriginSize, while the GIF path uses scaledRoundedSize.
            1 -> tools.scaleVideo(v.path, out, 0f, v.scaledRoundedOriginSize.width, v.scaledRoundedOriginSize.height, v.startTime, v.endTime, v.volume, lis, null)
            2 -> tools.cropVideoRange(v.path, out, v.startTime, v.endTime, v.volume, v.cropSize.width, v.cropSize.height, v.offset.x, v.offset.y, lis, null, 0f)
            3 -> tools.changeVideoSpeed(v.path, out, v.scale, v.startTime, v.endTime, v.volume, lis, 0f, null)
            4 -> tools.rotateVideo(v.path, out, v.flippedHorizontally, v.flippedVertically, v.rotation, v.startTime, v.endTime, v.volume, lis, 0f, null)
            // Type 0, type 5 and any value not listed fall to cutVideo in the else branch below.
            6 -> tools.reverseVideoRange(v.path, out, v.startTime, v.endTime, v.volume, lis, null)
            else -> tools.cutVideo(v.path, out, v.startTime, v.endTime, v.volume, lis, 0f, null)
        }
    }

    /**
     * Draws the waveform of the audio behind [uri] into the PNG [target] in [color]. Returns
     * [target], or null when nothing was drawn; [onLock] runs when [uri] has no readable path.
     */
    suspend fun runTransition(context: Context, uri: Uri, target: String, color: String, onLock: () -> Unit): String? {
        // A uri that FileUtils cannot resolve to a path calls onLock and starts no command.
        val path = FileUtils.getPath(context, uri)
        if (path == null) {
            onLock()
            return null
        }
        // Suspends until TranscodeFileListener reports success or failure. If the coroutine is
        // cancelled first, the listener is removed from CommandTools.
        val done = suspendCancellableCoroutine<Boolean> { cont ->
            val lis = TranscodeFileListener(cont)
            cont.invokeOnCancellation(transcodeCancelHandler(lis))
            // The waveform is written to target. The sizes and other literals are passed through
            // as they stand.
            CommandTools.INSTANCE.generateWaveform(path, target, lis, "0", 1920, 640, color, 8000, null)
        }
        return if (done) target else null
    }

    private suspend fun runEach(
        context: Context, scope: CoroutineScope, items: List<MediaItem>,
        provider: (MediaItem, String) -> MediaSaveAction, dir: String, listener: ProgressListener?,
        job: (MediaItem, String, CmdExecListener) -> Unit
    ) {
        // A plain return leaves runEach and stops the rest of the batch once the listener reports
        // cancellation. The labelled return below skips only the current item.
        items.forEachIndexed { index, item ->
            if (listener?.isCancelled() == true) return
            // An item cancelled before its turn is skipped.
            if (item.status == MediaStatus.CANCELED) return@forEachIndexed
            // The Boolean result is not used here; the item's own status tells success from
            // failure.
            runItem(context, scope, index, item, provider, dir, listener) { out, lis -> job(item, out, lis) }
            // Item end is signalled after each item that ran, in index order, before the next one
            // starts.
            with(ItemEndNotifier(listener, index, item)) { scope.runSuspend() }
        }
    }

    /**
     * Runs one job into the cache folder [dir] and saves its output; true when it was saved. The
     * job runs on the CommandTools executor, so no two commands run at once.
     */
    private suspend fun runItem(
        context: Context, scope: CoroutineScope, index: Int, item: MediaItem,
        provider: (MediaItem, String) -> MediaSaveAction, dir: String, listener: ProgressListener?,
        job: (String, CmdExecListener) -> Unit
    ): Boolean {
        // The provider receives the item and the cache subfolder path, which is created if
        // missing. saver.cachePath is where the command writes.
        val saver = provider(item, File(MediaConfig.getCacheDir(context), dir).apply { mkdirs() }.path)
        return suspendCancellableCoroutine { cont ->
            val lis = MediaTransitionListener(item, scope, cont, item.progress, saver, listener, index)
            // On cancellation the item's task is cleared, its listener is removed and the item is
            // marked CANCELED in the background.
            cont.invokeOnCancellation {
                item.clearTask()
                callbackCancelHandler(lis, scope, item)(it)
            }
            // The start notifier finishes before the job is queued, so the start state is set
            // before any progress can arrive.
            scope.launch(Dispatchers.IO) {
                with(StartedStateNotifier(item, lis, listener, index)) { runSuspend() }
                // A job still waiting in the queue when the coroutine is cancelled is dropped
                // without running.
                CommandTools.executor.execute { if (cont.isActive) job(saver.cachePath, lis) }
            }
        }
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
        listener: CmdExecListener,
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
    ) : CmdExecListener {
        /**
         * Success resumes true only while the coroutine is still waiting; a cancelled one only
         * logs.
         */
        override fun onComplete() {
            Logger.d(TAG, "simpleGetTranscodeFile onSuccess")
            if (cont.isCancelled) {
                Logger.d(TAG, "block.isCancelled ")
            } else if (cont.isActive) {
                cont.resume(true)
            }
        }

        /**
         * Failure and cancel both resume false, which makes runTransition return null.
         */
        override fun onError() {
            Logger.d(TAG, "simpleGetTranscodeFile onFailure")
            if (cont.isActive) cont.resume(false)
        }

        override fun onCancel() {
            Logger.d(TAG, "simpleGetTranscodeFile onCancel")
            if (cont.isActive) cont.resume(false)
        }

        override fun onProgress(progress: Float) {
            Logger.d(TAG, "simpleGetTranscodeFile $progress")
        }

        // CommandTools ran nothing.
        override fun onEnd() = onError()
    }

    /**
     * Turns command callbacks into item state and resumes runItem's continuation. progress is the
     * item's progress when the job began, restored on failure or cancel.
     */
    class MediaTransitionListener(
        private val item: MediaItem,
        private val scope: CoroutineScope,
        private val cont: CancellableContinuation<Boolean>,
        private val progress: Float,
        private val updaterFn: ((MediaItem?) -> Unit) -> Unit,
        private val listener: ProgressListener?,
        private val index: Int
    ) : CmdExecListener {

        override fun onComplete() {
            Logger.e(TAG, "onSuccess: ${item.id}")
            scope.launch(Dispatchers.IO) {
                // The continuation is already cancelled, so it is not resumed; the item goes back
                // to its starting progress.
                if (cont.isCancelled) {
                    Logger.d(TAG, "block.isCancelled ")
                    item.status = MediaStatus.CANCELED
                    item.progress = progress
                    item.cancelHandle = null

                } else {
                    item.status = MediaStatus.SAVING
                    // The save action gets a callback. launchSaving receives the saved item, or
                    // null, and finishes the item from there.
                    updaterFn.invoke { saved -> launchSaving(scope, item, progress, listener, index, cont,  saved) }
                }
            }
        }

        override fun onProgress(value: Float) {
            Logger.w(TAG, "onProgress: ${item.id} $value")
            scope.launch(Dispatchers.IO) {
                // Example: starting progress 0.2 and value 0.5 give (0.5 + 0.2 * 0.5) * 0.99 =
                // 0.594. Value 1 gives 0.99, so only launchSaving sets 1f.
                val unit = 0.99f
                // Maps the transcode progress onto the range left after [progress], kept below completion
                item.progress = ((value + progress * (1 - value)) * unit).coerceAtMost(unit)
                listener?.onItemProgress(index, item, item.progress)
            }
        }

        /**
         * Restores the starting progress, tells the listener and resumes runItem with false.
         */
        override fun onError() {
            Logger.i(TAG, "onFailure: ${item.id}")
            // Posted to the main thread, so the batch goes on only after FFmpegCmd's error
            // callback has returned and cleared its listener.
            scope.launch(Dispatchers.Main) {
                item.status = MediaStatus.FAILED
                item.progress = progress
                item.cancelHandle = null
                listener?.onItemFailed(index, item)
                if (cont.isActive) cont.resume(false)
            }
        }

        /**
         * A command cancel is reported to the listener as a failure too, but the status is
         * CANCELED rather than FAILED.
         */
        override fun onCancel() {
            Logger.i(TAG, "onCancel: ${item.id}")
            scope.launch(Dispatchers.IO) {
                item.status = MediaStatus.CANCELED
                item.progress = progress
                item.cancelHandle = null
                listener?.onItemFailed(index, item)
                if (cont.isActive) cont.resume(false)
            }
        }

        // CommandTools ran nothing.
        override fun onEnd() = onError()
    }

    companion object {

        /**
         * A single shared helper, created on first use; lazy's default mode guards creation across
         * threads.
         */
        val instance by lazy { MediaTransitionHelper() }


        private const val TAG = "MediaTransitionHelper"

        /**
         * Settles the item once saving ends: a null saved item means FAILED with the starting
         * progress, otherwise FINISH at 1f. It resumes runItem with whether saving succeeded.
         */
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
                if (saved == null) { Logger.d(TAG, "saving failed ${item.id} ")
                    item.status = MediaStatus.FAILED
                    item.progress = progress
                    item.cancelHandle = null
                    listener?.onItemFailed(index, item)

                } else { Logger.d(TAG, "saving success ${saved.path} ")
                    item.status = MediaStatus.FINISH
                    item.progress = 1f
                    item.cancelHandle = null
                    // The listener receives both the working item and the saved item that replaces
                    // it at this index.
                    listener?.onItemSwapped(index, item, saved)
                }
                if (cont.isActive) cont.resume(saved != null)
            }
        }
    }
}
