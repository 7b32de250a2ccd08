/*
 * Turns MediaStore audio rows, content URIs or file paths into AudioItem objects, all through
 * static helpers in the companion. fromCursor reads a row by column position, so the cursor must
 * have been queried with getProjection(), optionally filtered by getSelection() and
 * getMimeTypes(). When the store reports no duration, fromCursor still returns the item at once
 * and fills the duration later from a coroutine. fromUri and fromRetriever take all metadata from
 * MediaMetadataRetriever and file attributes instead, and reject sources shorter than one second.
 */
package app.media

import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import androidx.core.net.toUri
import app.media.cache.MediaConfig.MEDIA_TYPE_AUDIO
import app.media3.FileUtils
import app.media3.Logger
import app.media3.SdkVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Adds an optional album-art thumbnail URI to MediaItem; the type defaults to MEDIA_TYPE_AUDIO
 * from MediaConfig.
 */
open class AudioItem(
    pathData: String,
    inputMimeType: String,
    uri: Uri,
    val thumbnailUri: Uri? = null,
    duration: Long,
    dateModified: Long,
    size: Long,
    type: Int = MEDIA_TYPE_AUDIO,
) : MediaItem(pathData, inputMimeType, uri, duration, dateModified, size, type) {

    companion object {
        private val tag = "AudioItem"

        /**
         * On Q and later the external volume is named explicitly; older releases use the fixed
         * external content URI.
         */
        private val audioUri =
            if (SdkVersion.isAtLeastQ()) {
                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            } else {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }

        private val albumUri =
            if (SdkVersion.isAtLeastQ()) {
                MediaStore.Audio.Albums.getContentUri(MediaStore.VOLUME_EXTERNAL)
            } else {
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
            }

        /**
         * Album art for album id N is read from this base with N appended as the last path
         * segment.
         */
        private val albumArtBaseUri = "content://media/external/audio/albumart".toUri()

        /**
         * fromCursor reads these columns by index, so this order is binding: _ID is 0, DURATION is
         * 6, SIZE is 7, DATA is 8 and ALBUM_ID is 9.
         */
        private val projection =
            arrayOf(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
            )

        private val mimeTypes: List<String> = emptyList()

        /**
         * Built once, on the first getSelection call, and reused after that.
         */
        private val selectionLazy = lazy { buildMimeSelection() }

        // Builds "mime_type=? or mime_type=? ... mime_type=?" with one placeholder per mime type.
        private fun buildMimeSelection(): String {
            val builder = StringBuilder()
            if (mimeTypes.size > 1) {
                for (index in 0..mimeTypes.size - 2) {
                    builder.append("mime_type=? or ")
                }
            }
            if (mimeTypes.isNotEmpty()) {
                builder.append("mime_type=?")
            }
            return builder.toString()
        }

        fun getAlbumArtBaseUri(): Uri? {
            return albumArtBaseUri
        }

        fun getProjection(): Array<String>? {
            return projection
        }

        fun getSelection(): String? {
            return selectionLazy.value
        }

        fun getMimeTypes(): List<String>? {
            return mimeTypes
        }

        fun getLogTag(): String {
            return tag
        }

        fun getAudioUri(): Uri? {
            return audioUri
        }

        fun fromCursor(cursor: Cursor): AudioItem? {
            // A cursor with fewer columns than the projection cannot be read by position, so null
            // is returned without touching it.
            if (cursor.columnCount < projection.size) return null

            try {
                // All reads are by position and follow the projection order, not the order of the
                // columns in the query.
                val id = cursor.getInt(0)
                val path = cursor.getString(8)
                val title = cursor.getString(1)
                val fileName = cursor.getString(2)
                val inputMimeType = cursor.getString(3)
                val addedDate = cursor.getLong(4)
                val dateModified = cursor.getLong(5)
                val albumId = cursor.getLong(9)
                var duration = cursor.getLong(6)
                val size = cursor.getLong(7)

                // A non-zero id gives a content URI, so id 42 becomes the external audio media URI
                // ending in "/42". Id 0 falls back to a file URI built from the DATA path.
                val absoluteAudioUri =
                    if (id != 0)
                        Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id.toString())
                    else
                        Uri.fromFile(File(path))


                // Album id 7 gives the album-art base URI ending in "/7". Album id 0 leaves the
                // item without a thumbnail.
                var thumbnailUri = if(albumId != 0L) Uri.withAppendedPath(albumArtBaseUri, albumId.toString())
                else null
                // MediaStore stores DATE_MODIFIED in seconds, so it is multiplied by 1000 to get
                // milliseconds, the same unit File.lastModified returns in fromRetriever.
                val item =
                    AudioItem(
                        pathData = path,
                        inputMimeType = inputMimeType,
                        uri = absoluteAudioUri,
                        duration = duration,
                        dateModified = dateModified * 1000L,
                        size = size,
                        thumbnailUri = thumbnailUri
                    )
                item.id = id


                // The store has no duration for this entry: read it from the file in the background.
                if (duration <= 0L) {
                    // The item is returned before this job finishes, so callers first see the
                    // store's non-positive duration. The work fills a duplicate rather than the
                    // returned item, and only applies it on the main thread.
                    GlobalScope.launch(dispatcher) {
                        val mediaItem = item.duplicate()

                        val retriever = MediaMetadataRetriever()
                        try {
                            retriever.setDataSource(path)
                            val durationStr =
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            // Duration is in milliseconds, so durationUs is that value times 1000.
                            // A missing value keeps the old duration, and a non-numeric value
                            // throws and is logged by the catch below.
                            duration = durationStr?.toLong() ?: duration
                            mediaItem.duration = duration
                            mediaItem.durationUs = duration * 1000
                            // The filled copy is applied through item.copyFrom on the main thread.
                            withContext(Dispatchers.Main) {
                               item.copyFrom(mediaItem)
                            }
                        } catch (e: Exception) {
                            Logger.e(tag, "createFromCursor : ${item.displayName}", e)
                        } finally {
                            retriever.release()
                        }
                    }
                }
                return item
            } catch (e: Exception) {
                // Any failure while reading the row, such as a null DATA path reaching File, skips
                // that row and returns null.
                Logger.e(tag, "createFromCursor : ignore ", e)
                return null
            }
        }


        fun fromUri(context: Context, uri: Uri): AudioItem? {
            return fromRetriever(context, uri, null)
        }

        fun fromRetriever(context: Context?, uri: Uri?, data: String?): AudioItem? {
            // Needs either both context and uri, or a non-empty data path. Otherwise nothing is
            // created.
            if ((context == null || uri == null) && data.isNullOrEmpty()) return null

            var item: AudioItem? = null

            val retriever = MediaMetadataRetriever()
            try {
                var path = data

                // When both a URI and a path are available, the URI wins and the path is resolved
                // from it through FileUtils.getPath.
                if (uri != null && context != null) {
                    retriever.setDataSource(context, uri)
                    path = FileUtils.getPath(context, uri)
                } else {
                    retriever.setDataSource(data)
                }
                // Returning here still runs the finally block, so the retriever is released.
                if (path.isNullOrEmpty()) return null

                val durationStr =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // A missing duration becomes 0, which fails the one-second check below.
                val duration = durationStr?.toLong() ?: 0L
                val mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE) ?: ""

                val file = File(path)
                val modifiedTime = file.lastModified()
                val fileSize = file.length()
                // Sources shorter than 1000 ms, or with no readable duration, produce no item.
                if (duration < 1000) return null

                // A path-only source gets Uri.EMPTY as its uri. Size and modified time come from
                // the file; File returns 0 for both when the path does not exist.
                item =
                    AudioItem(
                        pathData = path,
                        inputMimeType = mimeType,
                        uri = uri ?: Uri.EMPTY,
                        duration = duration,
                        dateModified = modifiedTime,
                        size = fileSize
                    )
            } catch (e: Exception) {
                // On any failure the item stays null, so null is returned after the retriever is
                // released.
                Logger.e(tag, "createFromMediaRetriever : ", e)
            } finally {
                retriever.release()
            }
            return item
        }
    }
}
