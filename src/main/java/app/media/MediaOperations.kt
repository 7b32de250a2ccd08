package app.media

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import app.media.cache.MediaConfig
import app.media3.SdkVersion
import java.io.File

/**
 * The app's saved outputs in MediaStore: listing a tool's folder, renaming and deleting. From Q
 * on, renaming or deleting a file the app does not own throws a (Recoverable)SecurityException,
 * which the caller turns into a consent request.
 */
object MediaOperations {

    /**
     * Items whose file lies under dir, newest first: videos (flag 0), audio (1) or GIF images
     * (any other flag).
     */
    fun query(resolver: ContentResolver, dir: String, flag: Int): List<MediaItem>? {
        val items = mutableListOf<MediaItem>()
        if (flag == MediaConfig.MEDIA_TYPE_VIDEO || flag == MediaConfig.MEDIA_TYPE_AUDIO) {
            MediaQuery.query(resolver, dir, flag) { cursor ->
                while (cursor.moveToNext()) {
                    (if (flag == MediaConfig.MEDIA_TYPE_AUDIO) AudioItem.fromCursor(cursor) else VideoItem.fromCursor(cursor))?.let(items::add)
                }
            }
        } else {
            resolver.query(
                ImageItem.CONTENT_URI,
                ImageItem.PROJECTION,
                "(${ImageItem.SELECTION}) and ${MediaStore.MediaColumns.DATA} like ?",
                (ImageItem.MIME_TYPES + "$dir%").toTypedArray(),
                "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    ImageItem.createFromCursor(cursor)?.let(items::add)
                }
            }
        }
        return items
    }

    /**
     * Renames the entry with this id to displayName ("name.ext"). From Q, MediaStore moves the
     * file itself; before Q the file is renamed here and its new path written to the entry.
     */
    fun updateName(
        resolver: ContentResolver,
        uri: Uri,
        id: Int,
        mimeType: String,
        title: String,
        displayName: String
    ) {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        values.put(MediaStore.MediaColumns.TITLE, displayName.substringBeforeLast('.'))
        if (!SdkVersion.isAtLeastQ()) {
            val path = resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: return
            val source = File(path)
            val target = File(source.parentFile, displayName)
            if (!source.renameTo(target)) return
            values.put(MediaStore.MediaColumns.DATA, target.path)
        }
        resolver.update(uri, values, "${MediaStore.MediaColumns._ID}=?", arrayOf(id.toString()))
    }

    /**
     * Deletes the entry and, before Q, the file at path if the provider left it.
     */
    fun delete(resolver: ContentResolver, uri: Uri, path: String) {
        resolver.delete(uri, null, null)
        if (!SdkVersion.isAtLeastQ()) {
            File(path).delete()
        }
    }

    /**
     * Deletes each entry with the path at the same index; the first refusal stops the loop.
     */
    fun deleteAll(resolver: ContentResolver, uris: List<Uri>, paths: List<String>) {
        uris.forEachIndexed { index, uri -> delete(resolver, uri, paths[index]) }
    }
}
