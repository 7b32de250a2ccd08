package app.media

import android.content.ContentResolver
import android.database.Cursor
import android.provider.MediaStore
import app.media.cache.MediaConfig

object MediaQuery {

    /**
     * Queries videos (type 0) or audio (type 1) whose file lies under root, with the projection
     * the item's fromCursor reads by position, newest first. The cursor is closed afterwards.
     */
    fun query(resolver: ContentResolver, root: String, type: Int, block: (Cursor) -> Unit) {
        val uri = if (type == MediaConfig.MEDIA_TYPE_AUDIO) AudioItem.getAudioUri()!! else VideoItem.CONTENT_URI
        val projection = if (type == MediaConfig.MEDIA_TYPE_AUDIO) AudioItem.getProjection() else VideoItem.PROJECTION
        val selection = if (type == MediaConfig.MEDIA_TYPE_AUDIO) AudioItem.getSelection() else VideoItem.selection
        val mimeTypes = (if (type == MediaConfig.MEDIA_TYPE_AUDIO) AudioItem.getMimeTypes() else VideoItem.unsupportedMimeTypes) ?: listOf()
        val rootSelection = "${MediaStore.MediaColumns.DATA} like ?"
        resolver.query(
            uri,
            projection,
            if (selection.isNullOrEmpty()) rootSelection else "($selection) and $rootSelection",
            (mimeTypes + "$root%").toTypedArray(),
            "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
        )?.use(block)
    }
}
