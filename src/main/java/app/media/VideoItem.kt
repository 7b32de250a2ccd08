/*
 * Represents one video as a media item together with its edit state: flips, rotation, crop,
 * offset, scale and frame rate. Items are built either from a MediaStore cursor queried with
 * PROJECTION and selection, or directly from a Uri or path through MediaMetadataRetriever. The
 * cursor path returns at once; when width, height, duration or orientation are missing, a
 * background coroutine fills them into a duplicate and copies it back on the main thread. Derived
 * sizes start from originSize: scaledSize caps it at MediaConfig.thumbSize, and the rounded
 * variants apply the clamped scale and keep even dimensions. copyFrom, duplicate, equals and
 * hashCode all cover the same nine edit fields, so a change to that field set must be made in each
 * of them.
 */
package app.media

import android.content.Context
import android.database.Cursor
import android.graphics.Point
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import app.media.cache.MediaConfig
import app.media3.FileUtils
import app.media3.Logger
import app.media3.Resolution
import app.media3.SdkVersion
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Declared open so it can be subclassed. Every constructor value except orientation and originSize
 * goes to MediaItem, and type defaults to MediaConfig.MEDIA_TYPE_VIDEO.
 */
open class VideoItem
constructor(
    pathData: String,
    inputMimeType: String,
    uri: Uri,
    duration: Long,
    dateModified: Long,
    size: Long,
    orientation: Int,
    originSize: Resolution,
    type: Int = MediaConfig.MEDIA_TYPE_VIDEO
) : MediaItem(
    pathData,
    inputMimeType,
    uri,
    duration,
    dateModified,
    size,
    type
) {
    // The flip flags are kept in the frame of the unrotated video, so flipHorizontal and
    // flipVertical swap which flag they toggle when rotation is 90 or 270.
    var flippedVertically: Boolean = false
    var flippedHorizontally: Boolean = false
    // Rotation in degrees, normalized by the setter
    var rotation: Int = 0
        set(value) {
            // Adding 360 first lets a single negative step wrap around, so -90 becomes 270 and 450
            // becomes 90.
            field = (value + 360) % 360
        }

    // Orientation of the video in degrees; 0 once MediaListAdapter has swapped the sizes for it
    var orientation: Int = orientation

    // Width and height of the video, already swapped for an orientation of 90 or 270 degrees.
    var originSize: Resolution = originSize

    // Starts as a separate copy of originSize, so crop edits leave originSize unchanged. copyFrom
    // and duplicate copy it again for the same reason.
    var cropSize: Resolution = originSize.copy()

    // Declared val, so the Point is never replaced. copyFrom and duplicate move it with set(), and
    // any code holding a reference to it sees the new x and y.
    val offset: Point = Point(0, 0)

    // Scale factor for resizing, default is 1 (no scaling)
    var scale: Float = 1f

    // The origin size, limited on its longer side to the configured thumbnail size
    val scaledSize: Resolution get() = computeScaledSize(this)

    var frameRate: Int = 30

    companion object {

        private val TAG: String = "VideoItem"

        private val logTag: String get() = TAG

        /**
         * On Q and later the external volume URI comes from getContentUri, and older versions use
         * the fixed external constant. fromCursor builds item URIs from EXTERNAL_CONTENT_URI in
         * both cases.
         */
        val CONTENT_URI: Uri = if (SdkVersion.isAtLeastQ())
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            else
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        /**
         * fromCursor finds each column by its index in this array, so the cursor must be queried
         * with exactly this projection in this order. ORIENTATION is appended last and only on Q
         * and later, which is also the only case in which fromCursor reads it.
         */
        val PROJECTION = mutableListOf<String>(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            "resolution",
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA
        ).apply {
            if (SdkVersion.isAtLeastQ()) {
                add(MediaStore.Video.Media.ORIENTATION)
            }
        }.toTypedArray()

        /**
         * Each entry gets one placeholder in selection, so the selection arguments must be this
         * list in the same order.
         */
        val unsupportedMimeTypes = listOf("video/x-ms-wmv", "video/x-ms-asf")

        /**
         * Built once, on first use.
         */
        val selection: String by lazy {
            // For n types the loop adds n-1 clauses that end in "and", then one final clause. With
            // the two entries here, the result is two not-equal tests joined by "and". An empty
            // list yields an empty string, and a single entry yields one clause.
            buildString {
                (0 .. unsupportedMimeTypes.size - 2).forEach { i ->
                    append("${MediaStore.Video.Media.MIME_TYPE}<>? and ")
                }
                if (unsupportedMimeTypes.isNotEmpty()) {
                    append("${MediaStore.Video.Media.MIME_TYPE}<>?")
                }
            }
        }

        /**
         * Caps the longer side at MediaConfig.thumbSize and scales the other side by the same
         * ratio, truncating the result. With a cap of 512, 1920x1080 gives 512x288. A square size
         * takes the height branch. When the longer side already fits, the originSize instance
         * itself is returned.
         */
        private fun computeScaledSize(item: VideoItem): Resolution  {
            val size = item.originSize
            val scaled: Resolution?
            if (size.width > size.height) {
                scaled = if (size.width > MediaConfig.thumbSize) {
                    Resolution(MediaConfig.thumbSize, (MediaConfig.thumbSize.toFloat() / size.width * size.height).toInt())
                } else null
            } else {
                scaled = if (size.height > MediaConfig.thumbSize) {
                    Resolution((MediaConfig.thumbSize.toFloat() / size.height * size.width).toInt(), MediaConfig.thumbSize)
                } else null
            }
            return scaled ?: item.originSize
        }

        fun fromCursor(cursor: Cursor): VideoItem? {
            // A cursor with fewer columns than PROJECTION cannot have been queried with it, so no
            // item is built.
            if (cursor.columnCount < PROJECTION.size) {
                return null
            }

            try {
                val id = cursor.getInt(PROJECTION.indexOf(MediaStore.Video.Media._ID))
                val path = cursor.getString(PROJECTION.indexOf(MediaStore.Video.Media.DATA))
                val displayName = cursor.getString(PROJECTION.indexOf(MediaStore.Video.Media.DISPLAY_NAME))
                val mimeType = cursor.getString(PROJECTION.indexOf(MediaStore.Video.Media.MIME_TYPE))
                val createdOn = cursor.getLong(PROJECTION.indexOf(MediaStore.Video.Media.DATE_TAKEN))
                val modifiedOn = cursor.getLong(PROJECTION.indexOf(MediaStore.Video.Media.DATE_MODIFIED))
                val size = cursor.getLong(PROJECTION.indexOf(MediaStore.Video.Media.SIZE))
                var duration = cursor.getLong(PROJECTION.indexOf(MediaStore.Video.Media.DURATION))
                var width = cursor.getInt(PROJECTION.indexOf(MediaStore.Video.Media.WIDTH))
                var height = cursor.getInt(PROJECTION.indexOf(MediaStore.Video.Media.HEIGHT))
                val resolution = cursor.getString(PROJECTION.indexOf("resolution"))
                // When width or height is zero, the raw resolution text is split at its first x,
                // so 1280x720 gives width 1280 and height 720. Text without an x leaves the zeros.
                // A non-numeric part throws, and the catch below then returns null.
                if ((width == 0 || height == 0) && !resolution.isNullOrEmpty()) {
                    val index = resolution.indexOf('x')
                    if (index > -1) {
                        width = resolution.substring(0, index).toInt()
                        height = resolution.substring(index + 1).toInt()
                    }
                }
                // Before Q, -1 marks the orientation as unknown, which forces the background
                // lookup below.
                var orientation = if (SdkVersion.isAtLeastQ()) {
                    cursor.getInt(PROJECTION.indexOf(MediaStore.Video.Media.ORIENTATION))
                } else {
                    -1
                }

                // A nonzero id yields a content URI under the external video collection; otherwise
                // the file path is wrapped as a file URI.
                val uri = if (id != 0) Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "$id") else Uri.fromFile(File(path))
                // DATE_MODIFIED is in seconds and is multiplied by 1000 to give milliseconds, the
                // same unit File.lastModified gives in createFromMetadata.
                val video = VideoItem(
                    path,
                    mimeType,
                    uri,
                    duration,
                    modifiedOn * 1000,
                    size,
                    orientation,
                    Resolution(width, height)
                ).apply {
                    this.id = id
                }

                // Missing values are read from the file itself in the background
                if (width <= 0 || height <= 0 || duration <=0 || orientation < 0) {
                    // The item is returned before this coroutine finishes, so callers first see
                    // the cursor values. The work runs on MediaItem.dispatcher against a duplicate
                    // taken at launch, and only the main-thread copyFrom touches the returned
                    // item. That copyFrom writes back every field of the duplicate, not only the
                    // looked-up ones.
                    GlobalScope.launch(context = MediaItem.dispatcher) {
                        val retriever = MediaMetadataRetriever()
                        val videoClone = video.duplicate()
                        var value: String?
                        try {
                            retriever.setDataSource(path)
                            value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            // Each value keeps its cursor reading unless the retriever returns
                            // one. A toLong or toInt failure ends the lookup in the catch below.
                            if (value != null) {
                                duration = value.toLong()
                            }
                            value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                            if (value != null) {
                                orientation = value.toInt()
                            }
                            value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                            if (value != null) {
                                width = value.toInt()
                            }
                            value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                            if (value != null) {
                                height = value.toInt()
                            }
                            // Width and height are swapped for 90 and 270 so that originSize
                            // describes the video as displayed: 1920x1080 at 90 becomes 1080x1920.
                            if (orientation == 90 || orientation == 270) {
                                val w = width
                                width = height
                                height = w
                            }
                            videoClone.apply {
                                this.orientation = orientation
                                this.duration = duration
                                originSize = Resolution(width, height)
                                // cropSize is reset to match the new originSize, which drops any
                                // crop on the clone.
                                cropSize = originSize.copy()
                            }
                            withContext(Dispatchers.Main) {
                                video.copyFrom(videoClone)
                            }
                        } catch (e: Exception) {
                            Logger.w(TAG, "createFromCursor ${video.describe()}: ", e)
                        } finally {
                            // Runs on success and on failure alike.
                            retriever.release()
                        }
                    }
                }
                return video
            } catch (e: Exception) {
                // Any read or parse failure outside the coroutine drops the row and returns null.
                Logger.w(logTag, "createFromCursor : ignore ", e)
            }
            return null
        }

        /**
         * Resolves through the context and uri only; the file path is derived from the uri.
         */
        fun createFromUri(context: Context, uri: Uri): VideoItem? {
            return createFromMetadata(context, uri,null)
        }

        fun createFromMetadata(context: Context?, uri: Uri?, path: String?): VideoItem? {
            // Needs either both context and uri, or a nonempty path. When both are given, the uri
            // wins.
            if ((context == null || uri == null) && (path == null || path.isEmpty())) {
                return null
            }
            var filePath = path
            val mmr = MediaMetadataRetriever()
            try {
                if (uri == null || context == null) {
                    mmr.setDataSource(filePath)
                } else {
                    mmr.setDataSource(context, uri)
                    // If FileUtils.getPath resolves no path, no item is built, since size and date
                    // are read from the file.
                    filePath = FileUtils.getPath(context, uri)
                }
                if (filePath == null || filePath.isEmpty()) {
                    return null // No video file
                }
                val durationText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // A missing duration becomes 0, which then fails the one-second check below.
                val duration = durationText?.toLong() ?: 0

                val mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE) ?: ""
                var orientation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toInt() ?: 0

                var width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
                var height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0

                val file = File(filePath)
                // File.lastModified and length return 0 for a file that cannot be read.
                val dateModified = file.lastModified()
                val size = file.length()

                if (orientation == 90 || orientation == 270) {
                    val w = width
                    width = height
                    height = w
                }

                // Videos shorter than 1000 ms are rejected; the check comes after all metadata has
                // been read.
                if (duration < 1000) {
                    return null
                }
                // An item built from a path alone gets Uri.EMPTY.
                return VideoItem(
                    filePath,
                    mimeType,
                    uri ?: Uri.EMPTY,
                    duration,
                    dateModified,
                    size,
                    orientation,
                    Resolution(width, height)
                )
            } catch (e: Exception) {
                Logger.e(logTag, "createFromMediaRetriever : ", e)
            } finally {
                // finally also runs on the early null returns inside try, so the retriever is
                // released on every path.
                mmr.release()
            }
            return null
        }
    }

    val scaledRoundedSize: Resolution
        get() {
            // Scale is clamped to 0.1..1, so 0 or a negative value acts as 0.1 and anything above
            // 1 acts as 1. Each side is then floored to an even number: 512x288 at 0.33 gives
            // 168x94.
            val s = scale.coerceIn(0.1f, 1.0f)
            return Resolution(
                (scaledSize.width * s / 2).toInt() * 2,
                (scaledSize.height * s / 2).toInt() * 2
            )
        }

    // Uses the same clamping and even rounding as scaledRoundedSize, applied to the full
    // originSize instead of the thumbnail-capped size.
    val scaledRoundedOriginSize: Resolution
        get() {
            val s = scale.coerceIn(0.1f, 1.0f)
            return Resolution(
                (originSize.width * s / 2).toInt() * 2,
                (originSize.height * s / 2).toInt() * 2
            )
        }

    // The Resolution objects are copied so the two items do not share them, and offset is updated
    // in place because it is a val.
    override fun copyFrom(other: MediaItem) {
        super.copyFrom(other)
        if (other is VideoItem) {
            flippedVertically = other.flippedVertically
            flippedHorizontally = other.flippedHorizontally
            rotation = other.rotation
            scale = other.scale
            frameRate = other.frameRate
            orientation = other.orientation
            originSize = other.originSize.copy()
            cropSize = other.cropSize.copy()
            offset.set(other.offset.x, other.offset.y)
        }
    }

    // Two items are equal only when MediaItem equality holds and every edit field matches.
    // scaledSize is not compared because it follows originSize.
    override fun equals(other: Any?): Boolean {
        if (super.equals(other) && other is VideoItem) {
            return (this.originSize == other.originSize
                && this.orientation == other.orientation
                && this.offset == other.offset
                && this.scale == other.scale
                && this.frameRate == other.frameRate
                && this.flippedVertically == other.flippedVertically
                && this.flippedHorizontally == other.flippedHorizontally
                && this.rotation == other.rotation
                && this.cropSize == other.cropSize)
        }
        return false
    }

    override fun hashCode(): Int {
        // MUST override hashCode() method to be combined and perceived as a same item.
        var result = super.hashCode() // 31 prime number
        // Uses the same fields as equals, so equal items hash alike; a field added to equals must
        // also be added here.
        result = result * 31 + orientation.hashCode()
        result = result * 31 + originSize.hashCode()
        result = result * 31 + flippedVertically.hashCode()
        result = result * 31 + flippedHorizontally.hashCode()
        result = result * 31 + rotation.hashCode()
        result = result * 31 + cropSize.hashCode()
        result = result * 31 + scale.hashCode()
        result = result * 31 + frameRate.hashCode()
        result = result * 31 + offset.hashCode()
        return result
    }

    fun rotateBy(degrees: Int) {
        // Goes through the rotation setter, so 270 plus 90 wraps to 0.
        rotation += degrees
    }

    // The clone gets the same originSize instance, while cropSize and offset are copied. Its
    // scaledSize follows its originSize.
    override fun duplicate(): VideoItem {
        Logger.d(TAG, "clone : ${uri}")
        // The constructor first sets cropSize from originSize; it is then replaced below with a
        // copy of this item's cropSize.
        return VideoItem(
            path,
            mimeType,
            uri,
            duration,
            dateModified,
            size,
            orientation = orientation,
            originSize = originSize,
            type = type
        ).also {
            // The constructor does not take these MediaItem fields, so they are copied one by one.
            it.width = width
            it.id = id
            it.height = height
            it.title = title
            it.displayName = displayName
            it.bucketId = bucketId
            it.bucketName = bucketName
            it.dateTaken = dateTaken
            it.dateAdded = dateAdded
            it.album = album
            it.artist = artist
            it.startTime = startTime
            it.endTime = endTime
            it.volume = volume
            it.gain = gain

            it.scale = scale
            it.frameRate = frameRate
            it.flippedVertically = flippedVertically
            it.flippedHorizontally = flippedHorizontally
            it.rotation = rotation
            it.cropSize = cropSize.copy()
            it.offset.set(offset.x, offset.y)
        }
    }

    fun flipHorizontal() {
        // At 90 or 270 degrees, the on-screen horizontal axis is the video's vertical axis, so the
        // vertical flag is toggled.
        if (rotation == 90 || rotation == 270) {
            flippedVertically = !flippedVertically
        } else {
            flippedHorizontally = !flippedHorizontally
        }
    }

    fun flipVertical() {
        // At 90 or 270 degrees, the on-screen vertical axis is the video's horizontal axis, so the
        // horizontal flag is toggled.
        if (rotation == 90 || rotation == 270) {
            flippedHorizontally = !flippedHorizontally
        } else {
            flippedVertically = !flippedVertically
        }
    }
}
