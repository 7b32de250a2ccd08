/*
 * Produces a timeline thumbnail for currentItem from a PNG cache file and the transition helper,
 * and reports busy state through loading. loadThumbnail cancels any earlier job and hands the
 * cache path to the view. Only when the view calls back with reload does it run the transition on
 * IO, then refresh the view on the main thread.
 */
package app.feature.ui

import android.app.Application
import android.app.Dialog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.media.MediaItem
import app.media.cache.MediaConfig
import app.media2.MediaTransitionHelper
import permission.PermissionRequester
import com.fenvaro.timeline.rangeview.RangeSingleThumbView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThumbnailViewModel(application: Application) : AndroidViewModel(application) {
    val loading = MutableLiveData(false)
    val currentItem = MutableLiveData<MediaItem>()
    var dialog: Dialog? = null
    lateinit var permissionsFlow: PermissionRequester
    private var job: Job? = null

    override fun onCleared() {
        cancelJob()
    }

    fun loadThumbnail(view: RangeSingleThumbView, color: String, isLock: () -> Unit) {
        cancelJob()
        currentItem.value?.let {
            // Cache file named after the item's identity
            val target = "${MediaConfig.getThumbCacheDir(getApplication())}${File.separator}${"${it.uri}${it.name}${it.dateTaken}".hashCode()}.png"
            view.loadThumbnail(target) { reload ->
                loading.value = true
                job = viewModelScope.launch(Dispatchers.IO) {
                    val load = MediaTransitionHelper.instance.runTransition(
                        getApplication(), it.uri,
                        target, color = color
                    ) {
                        viewModelScope.launch(Dispatchers.Main) {
                            isLock()
                        }
                    }
                    withContext(Dispatchers.Main) {
                        loading.value = false
                        job = null
                        // reload runs only when runTransition returns non-null; loading is cleared
                        // either way.
                        load?.let { reload() }
                    }
                }
            }
        }
    }

    /**
     * Sets loading with setValue, so it must run on the main thread. onCleared and each new load
     * both go through it.
     */
    fun cancelJob() {
        loading.value = false
        job?.cancel()
        job = null
    }
}
