/*
 * Runs one media-processing batch at a time over the editor's selected media and relays its
 * progress to registered ScanListener screens. startScan picks a MediaTransitionHelper routine and
 * mode from the item id and launches it on IO in viewModelScope. Each routine passes an inner
 * MediaScanListener that forwards helper callbacks to the main thread and adds every swapped
 * result to a list posted to the editor's pendingMediaLiveData. The cancelled flag is shared by
 * cancelScan, the helper's isCancelled checks and the final onScanFinished broadcast, which is
 * skipped after a cancel.
 */
package app.feature.ui

import android.app.Application
import android.app.Dialog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.media.MediaItem
import app.media.cache.MediaConfig
import app.media2.MediaTransitionHelper
import app.media2.ProgressListener
import permission.PermissionRequester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaScanViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Screens get the forwarded per-item callbacks on the main thread, plus one onScanFinished
     * when a scan ends without a cancel.
     */
    interface ScanListener : ProgressListener {
        fun onScanFinished()
    }

    lateinit var permissionsFlow: PermissionRequester
    var dialog: Dialog? = null
    private var job: Job? = null
    private var cancelled = false
    /**
     * Must be set before a scan with id 12802 or 12803, because mergeItems dereferences it with !!
     * and throws otherwise.
     */
    var currentItem: MediaItem? = null
    private val listeners = mutableListOf<ScanListener>()

    /**
     * Listeners are dropped first so callbacks from the cancelled scan reach no screen. The cache
     * deletion goes on GlobalScope because viewModelScope is cancelled when the model is cleared
     * and would not run it.
     */
    override fun onCleared() {
        listeners.clear()
        cancelScan()
        GlobalScope.launch(Dispatchers.IO) {
            MediaConfig.deleteCacheFolder(getApplication())
        }
    }

    fun addListener(listener: ScanListener) = listeners.add(listener)

    fun removeListener(listener: ScanListener) = listeners.remove(listener)

    /**
     * The flag lets a helper that checks isCancelled stop between items even if it ignores
     * coroutine cancellation. It also blocks an onScanFinished that is already queued.
     */
    fun cancelScan() {
        cancelled = true
        job?.cancel()
        job = null
    }

    fun startScan(itemId: Int, baseViewModel: EditorViewModel) {
        // isScanStarted works as a busy flag; this model never resets it, so later calls return
        // here until it is cleared.
        if (baseViewModel.isScanStarted) return
        baseViewModel.isScanStarted = true
        cancelled = false
        job = viewModelScope.launch(Dispatchers.IO) {
            // Each scan gets its own list, and the listener object adds every swapped result to
            // it. Every swap posts this same growing list, so observers see all results so far.
            val list = arrayListOf<MediaItem>()
            // The item id selects the processing routine and its mode
            when (itemId) {
                12801 -> convertItems(baseViewModel, list, 1)
                12802 -> mergeItems(baseViewModel, list, 2)
                12803 -> mergeItems(baseViewModel, list, 3)

                12551 -> processVideoItems(baseViewModel, list, 0)
                // For example, id 12548 runs runCommandBatch in mode 1, and an id not listed, such
                // as 0, falls through to convertItems in mode 0. The command ids cover modes 0 to
                // 4, 6 and 7.
                12545 -> runCommandBatch(baseViewModel, list, 0)
                12548 -> runCommandBatch(baseViewModel, list, 1)
                12546 -> runCommandBatch(baseViewModel, list, 2)
                12549 -> runCommandBatch(baseViewModel, list, 3)
                12552 -> runCommandBatch(baseViewModel, list, 4)
                12553 -> runCommandBatch(baseViewModel, list, 6)
                12544 -> runCommandBatch(baseViewModel, list, 7)
                else -> convertItems(baseViewModel, list, 0)
            }
            delay(500L)
            withContext(Dispatchers.Main) {
                // A cancel during the helper run or the delay leaves cancelled true, so no
                // listener is told the scan finished.
                if (!cancelled) {
                    listeners.forEach {
                        job = null
                        it.onScanFinished()
                    }
                }
            }
        }
    }

    /**
     * The four routines differ only in helper method and output folder; mergeItems also passes
     * currentItem.
     */
    private suspend fun convertItems(
        editor: EditorViewModel,
        saved: MutableList<MediaItem>,
        type: Int
    ) {
        MediaTransitionHelper.instance.convertItems(
            getApplication(), viewModelScope,
            editor.selectedMediaList, editor.providerFor(),
            MediaConfig.getTempPath(), type,
            object : MediaScanListener() {
                // super is called first so screens receive the swap on the main thread. The result
                // is then recorded and posted from this background context, which is why postValue
                // is used.
                override fun onItemSwapped(index: Int, originItem: MediaItem, savedItem: MediaItem) {
                    super.onItemSwapped(index, originItem, savedItem)
                    saved.add(savedItem)
                    editor.pendingMediaLiveData.postValue(saved)
                }
            }
        )
    }

    private suspend fun processVideoItems(editor: EditorViewModel, saved: MutableList<MediaItem>, type: Int) {
        MediaTransitionHelper.instance.processVideoItems(
            getApplication(), viewModelScope,
            editor.selectedMediaList, editor.providerFor(),
            MediaConfig.getVideoPath(), type,
            object : MediaScanListener() {
                override fun onItemSwapped(index: Int, originItem: MediaItem, savedItem: MediaItem) {
                    super.onItemSwapped(index, originItem, savedItem)
                    saved.add(savedItem)
                    editor.pendingMediaLiveData.postValue(saved)
                }
            }
        )
    }

    private suspend fun mergeItems(editor: EditorViewModel, saved: MutableList<MediaItem>, type: Int) {
        MediaTransitionHelper.instance.mergeItems(
            getApplication(), viewModelScope,
            editor.selectedMediaList, editor.providerFor(), currentItem!!,
            MediaConfig.getTempPath(), type,
            object : MediaScanListener() {
                override fun onItemSwapped(index: Int, originItem: MediaItem, savedItem: MediaItem) {
                    super.onItemSwapped(index, originItem, savedItem)
                    saved.add(savedItem)
                    editor.pendingMediaLiveData.postValue(saved)
                }
            }
        )
    }

    private suspend fun runCommandBatch(
        editor: EditorViewModel,
        saved: MutableList<MediaItem>,
        type: Int
    ) {
        MediaTransitionHelper.instance.runCommandBatch(
            getApplication(), viewModelScope,
            editor.selectedMediaList, editor.providerFor(),
            MediaConfig.getResultPath(), type,
            object : MediaScanListener() {
                override fun onItemSwapped(index: Int, originItem: MediaItem, savedItem: MediaItem) {
                    super.onItemSwapped(index, originItem, savedItem)
                    saved.add(savedItem)
                    editor.pendingMediaLiveData.postValue(saved)
                }
            }
        )
    }

    /**
     * It is an inner class, so it reads the model's cancelled flag and listeners directly; each
     * routine overrides only onItemSwapped.
     */
    private abstract inner class MediaScanListener : ProgressListener {
        // The helper reports on IO threads; the screens update views and LiveData, so they hear it on the main thread.
        private fun onMain(block: () -> Unit) { viewModelScope.launch(Dispatchers.Main) { block() } }

        override fun isCancelled(): Boolean = cancelled

        override fun onItemFailed(index: Int, mediaItem: MediaItem) {
            onMain { listeners.forEach { it.onItemFailed(index, mediaItem) } }
        }

        override fun onItemEnd(index: Int, mediaItem: MediaItem) {
            onMain { listeners.forEach { it.onItemEnd(index, mediaItem) } }
        }

        override fun onItemStart(index: Int, mediaItem: MediaItem) {
            onMain { listeners.forEach { it.onItemStart(index, mediaItem) } }
        }

        override fun onItemProgress(index: Int, mediaItem: MediaItem, progress: Float) {
            onMain { listeners.forEach { it.onItemProgress(index, mediaItem, progress) } }
        }

        override fun onItemSwapped(index: Int, originItem: MediaItem, savedItem: MediaItem) {
            onMain { listeners.forEach { it.onItemSwapped(index, originItem, savedItem) } }
        }
    }
}
