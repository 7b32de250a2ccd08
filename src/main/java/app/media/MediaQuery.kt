package app.media

import android.content.ContentResolver
import android.database.Cursor
import android.provider.MediaStore

object MediaQuery {

    /**
     * Queries videos (type 0) or audio (type 1) whose file lies under root, with the projection
     * the item's fromCursor reads by position, newest first. The cursor is closed afterwards.
     */
    fun query(resolver: ContentResolver, root: String, type: Int, block: (Cursor) -> Unit) {
        val uri = if (type == 1) AudioItem.getAudioUri()!! else VideoItem.CONTENT_URI
        val projection = if (type == 1) AudioItem.getProjection() else VideoItem.PROJECTION
        val selection = if (type == 1) AudioItem.getSelection() else VideoItem.selection
        val mimeTypes = (if (type == 1) AudioItem.getMimeTypes() else VideoItem.unsupportedMimeTypes) ?: listOf()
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
