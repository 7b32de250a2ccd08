package app.media

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import app.media.cache.MediaConfig

object MediaInfoLoader {

    /**
     * Looks one uri up in MediaStore as videos (type 0) or audio (type 1): a file uri by its path,
     * any other uri by itself. With firstOnly only the first row is read. Null when nothing is
     * found, so the caller can build the item from the uri instead.
     */
    fun loadMediaList(resolver: ContentResolver, uri: Uri, firstOnly: Boolean, type: Int): List<MediaItem>? {
        val items = mutableListOf<MediaItem>()
        val read: (Cursor) -> Unit = { cursor ->
            while ((!firstOnly || items.isEmpty()) && cursor.moveToNext()) {
                (if (type == MediaConfig.MEDIA_TYPE_AUDIO) AudioItem.fromCursor(cursor) else VideoItem.fromCursor(cursor))?.let { items.add(it) }
            }
        }
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            MediaQuery.query(resolver, uri.path!!, type, read)
        } else {
            resolver.query(uri, if (type == MediaConfig.MEDIA_TYPE_AUDIO) AudioItem.getProjection() else VideoItem.PROJECTION, null, null, null)?.use(read)
        }
        return items.ifEmpty { null }
    }
}
