package app.media

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import android.app.Application
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import app.media3.Logger
import app.media.cache.MediaConfig

import java.util.regex.Pattern

/**
 * Keeps two separate MediaStore scans, one for audio and one for video. Whichever matches
 * mediaType is exposed through folderLiveData and foldersLiveData. The other kind's results stay
 * in fields, so setMediaType can switch between them without querying again.
 */
class MediaViewModel(application: Application) :
    AndroidViewModel(application) {
    companion object {
        private val TAG = MediaViewModel::class.java.simpleName
        val tag get() = TAG
    }

    /**
     * A named group of media items. The root folder holds every accepted item, and each other
     * folder holds the items whose folderName equals its dirTitle.
     */
    class Folder(val list: MutableList<MediaItem>, val dirTitle: String)

    /**
     * Re-runs the full query for the kind it was built with when the observed URI or any
     * descendant changes. A type other than the audio or video constant does nothing.
     */
    inner class MediaObserver(handler: Handler, private val type: Int) :
        ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            when (type) {
                MediaConfig.MEDIA_TYPE_AUDIO -> queryAudio()
                MediaConfig.MEDIA_TYPE_VIDEO -> queryVideo()
            }
        }
    }

    /**
     * Bound to the looper of the constructing thread, so observer callbacks are delivered on that
     * thread; that thread must have a looper or the !! throws.
     */
    private val handler: Handler = Handler(Looper.myLooper()!!)
    private var audioFolder: Folder? = null
    private var audioFolders: MutableList<Folder>? = null
    private var videoFolder: Folder? = null
    private var videoFolders: MutableList<Folder>? = null
    /**
     * Holds the running scan so a newer query can cancel it. It is reset to null on the main
     * thread when its scan publishes.
     */
    private var audioJob: Job? = null
    private var videoJob: Job? = null

    // 0: video, 1: audio
    private var mediaType: Int = MediaConfig.MEDIA_TYPE_VIDEO

    /**
     * The folder currently shown. After each rescan of the active type, it is replaced by the new
     * folder with the same dirTitle.
     */
    private val folderLiveData = MutableLiveData<Folder>()
    private val foldersLiveData = MutableLiveData<MutableList<Folder>>()
    private val loadingLiveData = MutableLiveData(false)

    private val listLiveData = MutableLiveData<MutableList<MediaItem>>(ArrayList())

    /**
     * Size of listLiveData's current value, or 0 when that value is null; a list of 3 items maps
     * to 3.
     */
    private val countLiveData: LiveData<Int> = listLiveData.map { it?.size ?: 0 }

    private val audioObserver = MediaObserver(handler, MediaConfig.MEDIA_TYPE_AUDIO)
    private val videoObserver = MediaObserver(handler, MediaConfig.MEDIA_TYPE_VIDEO)
    private val resolver = application.contentResolver

    init {
        // Keeps the mapped count active
        countLiveData.observeForever { }
        // notifyForDescendants is true, so changes to individual item URIs under the external
        // content URI also trigger onChange.
        resolver.registerContentObserver(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            true,
            audioObserver
        )
        resolver.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            true,
            videoObserver
        )
    }

    /**
     * Cancels any audio scan still running, then builds fresh root and directory folders on the IO
     * dispatcher and publishes them on the main thread. withContext checks for cancellation, so a
     * superseded scan does not overwrite newer results.
     */
    fun queryAudio() {
        Logger.d(TAG, "queryAudioFromMediaStore")
        if (audioJob != null && audioJob!!.isActive) {
            Logger.d(TAG, "audioQueueJob cancel ")
            audioJob!!.cancel()
        }
        val resolver = resolver ?: return
        this.audioJob = viewModelScope.launch(Dispatchers.IO) {
            val rootFolder = Folder(
                ArrayList(),
                getApplication<Application>().getString(R.string.all_music)
            )
            val folders = mutableListOf(rootFolder)
            MediaQuery.query(
                resolver,
                MediaConfig.getExternalStorageRoot(),
                MediaConfig.MEDIA_TYPE_AUDIO
            ) { cursor ->
                readAudioCursor(folders, rootFolder, cursor)
            }
            // Only the root list is sorted, using MediaItem's natural ordering; directory folders
            // keep cursor order.
            rootFolder.list.sort()
            withContext(Dispatchers.Main) {
                audioJob = null
                this@MediaViewModel.audioFolder = rootFolder
                this@MediaViewModel.audioFolders = folders
                // Results for the inactive type are only stored here; setMediaType pushes them
                // later.
                if (mediaType == MediaConfig.MEDIA_TYPE_AUDIO) {
                    foldersLiveData.value = folders
                    // Keeps the user on the same directory across rescans by matching dirTitle.
                    // For example, a selected "Music" folder is swapped for the new folder titled
                    // "Music", and if that directory vanished, root is shown instead.
                    if (folderLiveData.value != null) {
                        val title = folderLiveData.value!!.dirTitle
                        this@MediaViewModel.folderLiveData.value =
                            folders.firstOrNull { folder -> folder.dirTitle == title } ?: rootFolder
                    } else folderLiveData.value = rootFolder
                }
            }
        }
    }

    /**
     * Mirrors queryAudio with its own job and fields, so an audio scan and a video scan never
     * cancel each other.
     */
    fun queryVideo() {
        Logger.d(TAG, "queryVideoFromMediaStore")
        if (videoJob != null && videoJob!!.isActive) {
            Logger.d(TAG, "videoQueueJob cancel ")
            videoJob!!.cancel()
        }
        val resolver = resolver ?: return
        videoJob = viewModelScope.launch(Dispatchers.IO) {
            val rootFolder = Folder(
                ArrayList(),
                getApplication<Application>().getString(R.string.all_music)
            )
            val folders = mutableListOf(rootFolder)
            MediaQuery.query(
                resolver,
                MediaConfig.getExternalStorageRoot(),
                MediaConfig.MEDIA_TYPE_VIDEO
            ) { cursor ->
                readVideoCursor(folders, rootFolder, cursor)
            }
            rootFolder.list.sort()
            withContext(Dispatchers.Main) {
                videoJob = null
                videoFolder = rootFolder
                videoFolders = folders
                if (mediaType == MediaConfig.MEDIA_TYPE_VIDEO) {
                    // Logs the size of the folder shown before the new results replace it.
                    Logger.i(tag, "try to update current ${folderLiveData.value?.list?.size}")
                    foldersLiveData.value = folders
                    if (folderLiveData.value != null) {
                        val title = folderLiveData.value!!.dirTitle
                        folderLiveData.value =
                            folders.firstOrNull { folder -> folder.dirTitle == title } ?: rootFolder
                    } else folderLiveData.value = rootFolder
                }
            }
        }
    }

    /**
     * Starts both scans, and neither waits for the other.
     */
    fun reload() {
        queryVideo()
        queryAudio()
    }

    /**
     * The title is compiled as a case-insensitive regex, and matches() needs the whole title to
     * match. So "song" finds "Song" but not "My song"; ".*song.*" finds both. An invalid pattern
     * throws from compile. The search covers the current type's root folder, not the selected
     * folder, and yields an empty list before the first scan.
     */
    fun filterByTitle(title: String): List<MediaItem> {
        val regex = Pattern.compile(title, Pattern.CASE_INSENSITIVE).toRegex()
        (if (mediaType == MediaConfig.MEDIA_TYPE_AUDIO) {
            audioFolder?.list
        } else if (mediaType == MediaConfig.MEDIA_TYPE_VIDEO) {
            videoFolder?.list
        } else return listOf()).let {
            return it?.filter { item -> item.title.matches(regex) } ?: listOf()
        }
    }

    /**
     * Any type other than the video constant selects the audio results here, while mediaType
     * stores the value as given. The LiveData change only if that kind has already been scanned.
     */
    fun setMediaType(type: Int) {
        if (type != MediaConfig.MEDIA_TYPE_VIDEO) {
            audioFolder?.let { folderLiveData.value = it }
            audioFolders?.let { foldersLiveData.value = it }
        } else {
            videoFolder?.let { folderLiveData.value = it }
            videoFolders?.let { foldersLiveData.value = it }
        }
        // clear() empties the existing list in place without setting a new value, so observers are
        // not notified by this step.
        listLiveData.value?.clear()
        mediaType = type
    }

    /**
     * Runs on viewModelScope's main dispatcher and drops list entries whose key is absent from the
     * current folder. For example, list keys {a, b} against folder keys {a} leave {a}, and with no
     * folder selected, every entry is dropped. updateFinish runs only when the list was non-empty.
     */
    fun refresh(updateFinish: () -> Unit) {
        viewModelScope.launch {
            listLiveData.value?.let { list ->
                if (list.isNotEmpty()) {
                    val folder = folderLiveData.value
                    val newList = folder?.let {
                        list.filter { media ->
                            folder.list.any { f ->
                                media.key == f.key
                            }
                        }
                    } ?: mutableListOf()
                    listLiveData.value = newList.toMutableList()
                    updateFinish()
                }
            }
        }
    }

    /**
     * Unregistering the observers stops further rescans; the active jobs are then cancelled before
     * the scope itself is cleared.
     */
    override fun onCleared() {
        Logger.d(tag, " onCleared ")
        resolver?.run {
            unregisterContentObserver(audioObserver)
            unregisterContentObserver(videoObserver)
        }

        if (videoJob != null && videoJob!!.isActive) videoJob!!.cancel()
        videoJob = null
        if (audioJob != null && audioJob!!.isActive) audioJob!!.cancel()
        audioJob = null
        super.onCleared()
    }

    /**
     * Returns the current type's root list itself rather than a copy, or an empty list when that
     * type is unscanned or mediaType matches neither constant.
     */
    fun getItems(): List<MediaItem> {
        return (if (mediaType == MediaConfig.MEDIA_TYPE_AUDIO) {
            audioFolder?.list
        } else if (mediaType == MediaConfig.MEDIA_TYPE_VIDEO) {
            videoFolder?.list
        } else return listOf()) ?: listOf()
    }

    /**
     * Indexes the current type's root list by key; when keys repeat, the later item in the list
     * wins.
     */
    fun getItemMap(): MutableMap<Uri, MediaItem> {
        val map = mutableMapOf<Uri, MediaItem>()
        (if (mediaType == MediaConfig.MEDIA_TYPE_AUDIO) {
            audioFolder?.list
        } else if (mediaType == MediaConfig.MEDIA_TYPE_VIDEO) {
            videoFolder?.list
        } else null)?.forEach { map[it.key] = it }
        return map
    }

    fun getMediaType(): Int {
        return mediaType
    }

    fun getCountLiveData(): LiveData<Int> {
        return countLiveData
    }

    fun getListLiveData(): MutableLiveData<MutableList<MediaItem>> {
        return listLiveData
    }

    fun getFoldersLiveData(): MutableLiveData<MutableList<Folder>> {
        return foldersLiveData
    }

    fun getFolderLiveData(): MutableLiveData<Folder> {
        return folderLiveData
    }

    fun getLoadingLiveData(): MutableLiveData<Boolean> {
        return loadingLiveData
    }

    /**
     * Walks the cursor from the first row, skipping rows AudioItem.fromCursor rejects and
     * durations under 1000. Each accepted item goes into root and into one directory folder,
     * created on first sighting and appended after root. For example, rows A(X), B(Y), C(X) give
     * [root{A,B,C}, X{A,C}, Y{B}].
     */
    private fun readAudioCursor(folders: MutableList<Folder>, rootFolder: Folder, it: Cursor) {
        if (it.moveToFirst()) {
            val folderNames = mutableListOf<String?>()
            do {
                val audio: MediaItem? = AudioItem.fromCursor(it)
                if (audio != null && audio.duration >= 1000L) {
                    // folderNames records which directory folders exist, so this linear search
                    // runs only when a matching folder was already added.
                    if (folderNames.contains(audio.folderName)) {
                        run {
                            var i = 0
                            while (i < folders.size) {
                                val folder = folders[i]
                                if (folder.dirTitle == audio.folderName) {
                                    folder.list.add(audio)
                                    break
                                }
                                i++
                            }
                        }
                    } else {
                        val folder = Folder(ArrayList(), audio.folderName)
                        folder.list.add(audio)
                        folders.add(folder)
                        folderNames.add(audio.folderName)
                    }
                    rootFolder.list.add(audio)
                }
                // The loop ends once moveToNext steps past the last row; an empty cursor fails
                // moveToFirst and adds nothing.
                it.moveToNext()
            } while (!it.isAfterLast)
        }
    }

    /**
     * Same grouping as readAudioCursor, using VideoItem.fromCursor and the same duration cutoff of
     * 1000.
     */
    private fun readVideoCursor(folders: MutableList<Folder>, rootFolder: Folder, it: Cursor) {
        if (it.moveToFirst()) {
            val folderNames = mutableListOf<String?>()
            do {
                val video: MediaItem? = VideoItem.fromCursor(it)
                if (video != null && video.duration >= 1000L) {
                    if (folderNames.contains(video.folderName)) {
                        for (folder in folders) {
                            if (folder.dirTitle == video.folderName) {
                                folder.list.add(video)
                                break
                            }
                        }
                    } else {
                        val folder = Folder(ArrayList(), video.folderName)
                        folder.list.add(video)
                        folders.add(folder)
                        folderNames.add(video.folderName)
                    }
                    rootFolder.list.add(video)
                }
                it.moveToNext()
            } while (!it.isAfterLast)
        }
    }
}
