/*
 * Keeps a grouped, sorted snapshot of the device's audio, video and image entries for the UI, and
 * runs rename and delete operations on them. Three content observers registered in init call
 * buildArts on change notifications. buildArts queries each type the loaded module lists on the IO
 * dispatcher, then publishes the selected group, the groups and a flat list on the main thread.
 * Rename and delete also run on IO. On Android Q and later, a RecoverableSecurityException becomes
 * an IntentSender posted to intentSenders, with the item, position, name and action code kept in
 * the pending fields so the caller can act after the user consents.
 */
package app.feature.ui

import android.app.Application
import android.app.Dialog
import android.app.RecoverableSecurityException
import android.content.ContentResolver
import android.content.IntentSender
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.feature.module.ModuleProviderLoader
import app.media.MediaItem
import app.media.MediaOperations
import app.media3.Logger
import app.media3.SdkVersion
import app.ui.res.StringRes
import permission.PermissionRequester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaStoreViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Requires construction on a thread that has a Looper, or the !! throws; the observers'
     * onChange callbacks are delivered on this looper.
     */
    private val handler = Handler(Looper.myLooper()!!)
    private val mutableGroups = MutableLiveData<List<ItemGroup>>()
    val groups: LiveData<List<ItemGroup>> = mutableGroups
    /**
     * Flat list pairing each item with the title resource of the type it was queried under, sorted
     * in descending item order by buildArts.
     */
    private val mutableItems = MutableLiveData<List<Pair<Int, MediaItem>>>()
    private val items: LiveData<List<Pair<Int, MediaItem>>> = mutableItems
    /**
     * Replaced on every reload by the new group with the same bucketId, or by the all-media group.
     */
    val selectedGroup = MutableLiveData<ItemGroup>()
    val busy = MutableLiveData(false)
    /**
     * Filled by callers; deletePendingItems drops these from the groups after a successful multi
     * delete, then empties the list.
     */
    val pendingDeletes: MutableLiveData<MutableList<MediaItem>> = MutableLiveData(mutableListOf())

    /**
     * Posted with postValue because the delete and rename coroutines run on the IO dispatcher.
     */
    private val mutableIntentSenders = MutableLiveData<IntentSender>()
    val intentSenders: LiveData<IntentSender> = mutableIntentSenders
    var pendingItem: MediaItem? = null
        private set
    var pendingPosition: Int? = null
        private set
    var pendingName: String? = null
        private set
    // Which request is waiting for the user's consent: delete, multi delete or rename
    var pendingAction = -1
        private set

    /**
     * The running buildArts coroutine; it is cancelled before a new one starts and in onCleared,
     * and set to null once results are published.
     */
    private var pendingJob: Job? = null
    var dialog: Dialog? = null
    lateinit var permissionsFlow: PermissionRequester

    private val audioObserver = SelfChangeObserver(handler)
    private val videoObserver = SelfChangeObserver(handler)
    private val imageObserver = SelfChangeObserver(handler)
    private val resolver = application.contentResolver

    /**
     * Reloads on every notification, whether or not selfChange is set, so the app's own renames
     * and deletes also trigger a re-query.
     */
    inner class SelfChangeObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            Logger.d(TAG, " selfChange $selfChange")
            resolver?.let(::buildArts)
        }
    }

    /**
     * list is mutable so removeItem can drop entries in place; bucketId holds StringRes.ALL_MEDIA
     * for the aggregate group or a type's titleRes otherwise.
     */
    class ItemGroup(val list: MutableList<MediaItem>, val bucketId: Int)

    /**
     * notifyForDescendants is true, so changes to single item URIs under each collection also
     * fire; all three are unregistered in onCleared.
     */
    init {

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

        resolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true, imageObserver
        )

    }

    /**
     * Called after each successful rename or delete so the lists match MediaStore again.
     */
    fun requestMediaReload() {
        Logger.d(TAG, "manuallyRequestMediaFromMediaStore")
        resolver?.let(::buildArts)
    }

    /**
     * Reloads only when nothing has been loaded yet or no group is selected.
     */
    fun reloadIfEmpty() {
        if (mutableGroups.value.isNullOrEmpty() || selectedGroup.value == null) {
            resolver?.let(::buildArts)
        }
    }

    /**
     * Removes the item in place from every group, the all-media group included; the LiveData value
     * is not reassigned, so its observers are not notified.
     */
    private fun removeItem(item: MediaItem) {
        mutableGroups.value?.forEach {
            Logger.d(TAG, " removeItem $item")
            it.list.remove(item)
        }
    }

    fun removePendingItem() {
        pendingItem?.let(::removeItem)
    }

    /**
     * Unregisters the observers and cancels any running query before the ViewModel goes away.
     */
    override fun onCleared() {
        Logger.d(TAG, " onCleared ")
        resolver?.apply {
            audioObserver?.let { unregisterContentObserver(it) }
            videoObserver?.let { unregisterContentObserver(it) }
            imageObserver?.let { unregisterContentObserver(it) }
        }
        pendingJob?.apply { if (isActive) cancel() }
        pendingJob = null
        super.onCleared()
    }

    /**
     * Does nothing when the module lists no types; each listed type is cast to QueryObject, so any
     * other type throws inside the coroutine.
     */
    private fun buildArts(resolver: ContentResolver) {
        Logger.d(TAG, "buildArts request")
        val moduleProvider = ModuleProviderLoader.createProvider()
        val module = moduleProvider?.module
        val fileTypes = module?.items
        if (fileTypes.isNullOrEmpty()) return
        // Cancelling the previous job keeps an older, slower query from publishing over a newer
        // one.
        pendingJob?.run {
            if (isActive) {
                Logger.d(TAG, "queueJob cancel ")
                cancel()
            }
        }
        pendingJob = viewModelScope.launch(Dispatchers.IO) {
            val all = ItemGroup(mutableListOf(), StringRes.ALL_MEDIA)
            val list = mutableListOf<Pair<Int, MediaItem>>()
            val groups = mutableListOf(all)
            for (type in fileTypes) {
                // Checked once per type, so a cancelled job stops before its next query and never
                // publishes.
                if (isActive.not()) return@launch
                val queryObject = type as QueryObject
                // A null result skips the type; an empty one adds no group, so only types with
                // items get a tab.
                MediaOperations.query(resolver, queryObject.dir, queryObject.flag)?.let { it ->
                    val sortedItem = it.toMutableList().apply { sort() }
                    sortedItem.forEach { item ->
                        list.add(Pair(queryObject.titleRes, item))
                    }
                    all.list.addAll(it)
                    if (it.isNotEmpty()) {
                        groups.add(ItemGroup(sortedItem, queryObject.titleRes))
                    }
                }
            }
            all.list.sort()

            // Reversed arguments give descending order, unlike the ascending groups: items ordered
            // 1, 2, 3 appear as 3, 2, 1 here.
            if (list.size > 1) {
                list.sortWith { a, b -> compareValues(b.second, a.second) }
            }

            withContext(Dispatchers.Main) {
                Logger.d(TAG, "buildArts success ${all.list.size}")
                pendingJob = null
                // Keeps the user's choice across reloads by bucketId; if that type now has no
                // items, its group is missing and selection falls back to all media.
                val oldGroup = selectedGroup.value
                val newGroup =
                    if (oldGroup == null) all else groups.find { it.bucketId == oldGroup.bucketId }
                        ?: all

                selectedGroup.value = newGroup
                mutableGroups.value = groups
                mutableItems.value = list
            }
        }
    }

    /**
     * Leaves pendingAction untouched.
     */
    fun clearPending() {
        pendingName = null
        pendingItem = null
        pendingPosition = null
    }

    /**
     * Only launches a coroutine and returns at once. The stored name gets the item's extension
     * appended, e.g. "clip" with "mp4" becomes "clip.mp4", while item.name keeps "clip".
     */
    suspend fun updateName(
        item: MediaItem,
        position: Int,
        name: String,
        onSuccess: (MediaItem) -> Unit,
        onError: (SecurityException) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                MediaOperations.updateName(
                    getApplication<Application>().contentResolver,
                    item.uri,
                    item.id,
                    item.mimeType,
                    item.title,
                    "${name}.${item.extension}"
                )

                withContext(Dispatchers.Main) {
                    item.name = name
                    onSuccess(item)
                    requestMediaReload()
                }
            } catch (securityException: SecurityException) {
                // Only recoverable exceptions on Q and later are saved for retry; other
                // SecurityExceptions reach onError on the IO thread, and other exception types are
                // not caught.
                if (SdkVersion.isAtLeastQ() && securityException is RecoverableSecurityException) {
                    Logger.e(TAG, " securityException ", securityException)
                    pendingItem = item
                    pendingPosition = position
                    pendingName = name
                    pendingAction = RENAME_ACTION_REQUEST
                    mutableIntentSenders.postValue(securityException.userAction.actionIntent.intentSender)
                } else {
                    onError(securityException)
                }
            }
        }
    }

    /**
     * removeItem runs before onSuccess so the callback already sees the updated groups.
     */
    suspend fun deleteItem(
        item: MediaItem,
        position: Int,
        onSuccess: (MediaItem) -> Unit,
        onError: (SecurityException) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                MediaOperations.delete(
                    getApplication<Application>().contentResolver,
                    item.uri,
                    item.path
                )
                withContext(Dispatchers.Main) {
                    removeItem(item)
                    onSuccess(item)
                    requestMediaReload()
                }
            } catch (securityException: SecurityException) {
                if (SdkVersion.isAtLeastQ() && securityException is RecoverableSecurityException) {
                    Logger.e(TAG, " securityException ", securityException)
                    pendingItem = item
                    pendingPosition = position
                    pendingAction = DELETE_ACTION_REQUEST
                    // On R and later a delete request for the single URI is built; on Q the
                    // exception's own action intent is used.
                    mutableIntentSenders.postValue(
                        if (SdkVersion.isAtLeastR()) {
                            MediaStore.createDeleteRequest(
                                getApplication<Application>().contentResolver,
                                listOf(item.uri)
                            ).intentSender
                        } else securityException.userAction.actionIntent
                            .intentSender
                    )

                } else {
                    onError(securityException)
                }
            }
        }
    }

    /**
     * onFinished runs in finally on the IO thread whatever the outcome, including right after a
     * consent request is posted, before the user answers.
     */
    suspend fun deleteItems(
        items: List<MediaItem>,
        onSuccess: () -> Unit,
        onFinished: () -> Unit,
        onError: (SecurityException) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                try {
                    MediaOperations.deleteAll(
                        getApplication<Application>().contentResolver,
                        items.map { it.uri },
                        items.map { it.path }
                    )
                    withContext(Dispatchers.Main) {
                        // Removes what pendingDeletes holds, not the items argument, so callers
                        // must fill pendingDeletes for the groups to reflect the deletion.
                        deletePendingItems()
                        onSuccess()
                        requestMediaReload()
                    }
                } catch (securityException: SecurityException) {
                    // No pending item or position is stored here; only the action code marks the
                    // multi delete request.
                    if (SdkVersion.isAtLeastQ() && securityException is RecoverableSecurityException) {
                        Logger.e(TAG, " securityException ", securityException)
                        pendingAction = MULTI_DELETE_ACTION_REQUEST
                        mutableIntentSenders.postValue(
                            if (SdkVersion.isAtLeastR()) {
                                MediaStore.createDeleteRequest(
                                    getApplication<Application>().contentResolver,
                                    items.map { it.uri }
                                ).intentSender
                            } else {
                                securityException.userAction.actionIntent.intentSender
                            }
                        )
                    } else {
                        onError(securityException)
                    }
                }
            } finally {
                onFinished()
            }
        }
    }

    /**
     * Clearing after removal makes a second call a no-op until pendingDeletes is filled again.
     */
    fun deletePendingItems() {
        pendingDeletes.value?.run {
            forEach {
                removeItem(it)
            }
            clear()
        }
    }

    companion object {
        private const val TAG = "MediaStoreViewModel"
        /**
         * Values stored in pendingAction to tell which request a posted IntentSender belongs to.
         */
        private const val DELETE_ACTION_REQUEST = 0
        private const val MULTI_DELETE_ACTION_REQUEST = 1
        private const val RENAME_ACTION_REQUEST = 3
    }
}
