/*
 * Builds ImageItem media entries from MediaStore image rows, using the query pieces kept in the
 * companion object. A caller queries CONTENT_URI with PROJECTION, SELECTION and MIME_TYPES, then
 * passes each row to createFromCursor. createFromCursor reads columns by fixed index, so it
 * depends on the order of PROJECTION. For a GIF whose duration is unknown, the item is returned at
 * once, and a background coroutine later decodes the file and copies the duration back on the main
 * thread.
 */
package app.media

import android.annotation.SuppressLint
import android.database.Cursor
import android.graphics.Movie
import android.net.Uri
import android.provider.MediaStore
import app.media.cache.MediaConfig
import app.media3.Logger
import app.media3.Resolution
import app.media3.SdkVersion
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageItem(
    pathData: String,
    inputMimeType: String,
    uri: Uri,
    /**
     * 图像尺寸。
     */
    var originSize: Resolution,
    /**
     * 图像的方向（角度）。
     */
    val orientation: Int,
    dateModified: Long,
    size: Long,
    sourceType: Int = MediaConfig.MEDIA_TYPE_IMAGE
) : MediaItem(pathData, inputMimeType, uri, 0L, dateModified, size, sourceType) {

    companion object {
        private val TAG = "ImageItem"

        // 仅在支持多卷存储时查询该列
        private const val COLUMN_DURATION = "duration"
        /**
         * Both CONTENT_URI and PROJECTION branch on the same supportsVolumes check.
         */
        val CONTENT_URI = if (SdkVersion.supportsVolumes()) {
            // 获取 external 卷的 Uri，用于区分多卷存储
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        /**
         * createFromCursor reads these columns by position 0 to 10, so reordering or inserting
         * entries breaks it. The optional duration column must stay last, at index 11.
         */
        @SuppressLint("InlinedApi")
        val PROJECTION = arrayListOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATA
        ).apply {
            if (SdkVersion.supportsVolumes()) {
                add(COLUMN_DURATION)
            }
        }.toTypedArray()

        // 进行过滤
        val MIME_TYPES = listOf(
            "image/gif"
        )

        /**
         * Builds one "mime_type=?" clause per MIME_TYPES entry, joined by " or ". One entry gives
         * "mime_type=?" and two give "mime_type=? or mime_type=?". The selection arguments must be
         * MIME_TYPES in the same order. It is built once, on first access.
         */
        val SELECTION by lazy {
            buildString {
                for (i in 0 until MIME_TYPES.size - 1) {
                    append("mime_type=? or ")
                }
                if (MIME_TYPES.isNotEmpty()) {
                    append("mime_type=?")
                }
            }
        }

        /**
         * 通过 [Cursor] 创建 [ImageItem]
         */
        fun createFromCursor(cursor: Cursor): ImageItem? {
            // A row with fewer columns than PROJECTION is not read and yields null.
            if (cursor.columnCount >= PROJECTION.size) {
                try {
                    val id = cursor.getInt(0)
                    val data = cursor.getString(10)
                    val title = cursor.getString(1)
                    val displayName = cursor.getString(2)
                    val mimeType = cursor.getString(3)
                    val dateAdd = cursor.getLong(4)
                    val dateModify = cursor.getLong(5)
                    var width = cursor.getInt(6)
                    var height = cursor.getInt(7)
                    val orientation = cursor.getInt(8)
                    val size = cursor.getLong(9)
                    // Index 11 exists only when the duration column was added to PROJECTION, which
                    // uses the same check.
                    var duration = if (SdkVersion.supportsVolumes()) {
                        cursor.getLong(11)
                    } else 0L
                    // An id of 0 falls back to a file Uri built from the DATA path.
                    val uri = if (id != 0) {
                        Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            id.toString()
                        )
                    } else {
                        Uri.fromFile(File(data))
                    }

                    // Swaps width and height without a temporary, so originSize holds the
                    // displayed size. For example, 4000x3000 becomes width 7000 and height 4000,
                    // then width 3000.
                    if (orientation == 90 || orientation == 270) {
                        width += height
                        height = width - height
                        width -= height
                    }

                    return ImageItem(
                        data,
                        mimeType,
                        uri,
                        Resolution(width, height),
                        orientation,
                        dateModify * 1000 /*转为毫秒*/,
                        size
                    ).apply {
                        this.id = id

                        // A positive stored duration is used directly, and durationUs is scaled by
                        // 1000: 1500 becomes 1500000. Items that are not GIFs keep the 0L duration
                        // passed to MediaItem.
                        if (mimeType == "image/gif" && duration > 0) {
                            this.duration = duration
                            this.durationUs = duration * 1000
                        } else if (mimeType == "image/gif") {
                            // 时长未知时，在后台解码 GIF 获取时长
                            GlobalScope.launch(dispatcher) {
                                // The decode result is written into a copy off the main thread.
                                // copyFrom then applies it on Dispatchers.Main, so the returned
                                // item changes only on the main thread and possibly after callers
                                // already hold it.
                                val mediaItem = this@apply.duplicate()
                                try {
                                    FileInputStream(data).use {
                                        val movie = Movie.decodeStream(it)
                                        // If decodeStream returns null, nothing is copied and the
                                        // duration stays unset.
                                        movie?.let {
                                            duration = it.duration().toLong()
                                            mediaItem.duration = duration
                                            mediaItem.durationUs = duration * 1000
                                            withContext(Dispatchers.Main) {
                                                copyFrom(mediaItem)
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    // A failure to open or decode the file is only logged, and the
                                    // item is left as returned.
                                    Logger.d(TAG, "createFromCursor ${this@apply.path}: ", e)
                                }
                            }
                        }
                    }

                } catch (t: Exception) {
                    // Any exception while reading the row is logged and turned into null, so the
                    // caller can skip that row.
                    Logger.d(TAG, "createFromCursor : ignore ", t)
                    return null
                }
            }
            return null
        }
    }

}
