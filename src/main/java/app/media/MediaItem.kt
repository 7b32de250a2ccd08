package app.media

import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import app.media2.CancelHandle
import app.media3.DurationFormat
import java.io.File
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * One media file: type 0 video, 1 audio, 2 image. Lists sort newest first by dateModified.
 */
open class MediaItem(
    pathData: String,
    inputMimeType: String,
    val uri: Uri,
    var duration: Long,
    var dateModified: Long,
    val size: Long,
    val type: Int
) : Comparable<MediaItem> {

    companion object {
        // Background metadata lookups run here.
        val dispatcher: CoroutineDispatcher = Dispatchers.IO
    }

    val path: String = pathData
    val mimeType: String = inputMimeType

    var id: Int = 0
    var durationUs: Long = duration * 1000
    var width: Int = 0
    var height: Int = 0
    var title: String = File(pathData).nameWithoutExtension
    var displayName: String = File(pathData).name
    // The title, as the editors' name fields and renaming call it.
    var name: String
        get() = title
        set(value) { title = value }
    val extension: String = pathData.substringAfterLast('.', "")
    val directory: String = File(pathData).parent ?: ""
    // Name of the parent folder, used to group items.
    val folderName: String = File(pathData).parentFile?.name ?: ""
    var bucketId: Long = 0L
    var bucketName: String? = null
    var dateTaken: Long = 0L
    var dateAdded: Long = 0L
    var album: String? = null
    var artist: String? = null

    // Clip range in ms and the mix settings
    var startTime: Long = 0L
    var endTime: Long = duration
    var volume: Float = 1f
    var gain: Float = 1f
    // Fade-in and fade-out in seconds, and the playback speed of the preview
    var leftValue: Float = 0f
    var rightValue: Float = 0f
    var speed: Float = 1f

    // Task state while the item is processed
    var index: Int = 0
    var progress: Float = 0f
    var status: MediaStatus = MediaStatus.INIT
    // Stops the running command; set while the item is processed.
    var cancelHandle: CancelHandle? = null

    // Stops the item's command; an item not started yet is only marked CANCELED, so it is skipped.
    fun clearTask() {
        val handle = cancelHandle
        if (handle != null) handle.cancel() else status = MediaStatus.CANCELED
    }

    val key: Uri get() = uri

    val durationText: String get() = DurationFormat.formatDuration(duration, false)

    // Length of the clip range in ms, and as text
    val maxSpan: Long get() = endTime - startTime

    val clipDurationText: String get() = DurationFormat.formatDuration(maxSpan, false)

    // A GIF is made of the selected range only.
    val gifDuration: String get() = clipDurationText

    // Length of the clip range, as the video editor labels it.
    val timeLabel: String get() = clipDurationText

    val dateText: String get() = DateFormat.getDateTimeInstance().format(Date(dateModified))

    fun getSizeText(context: Context): String = Formatter.formatFileSize(context, size)

    fun describe(): String = "$uri $path"

    fun copy(): MediaItem = duplicate()

    open fun duplicate(): MediaItem {
        return MediaItem(path, mimeType, uri, duration, dateModified, size, type).also {
            it.copyFrom(this)
        }
    }

    // Copies every field that equals compares and that can change.
    open fun copyFrom(other: MediaItem) {
        id = other.id
        duration = other.duration
        durationUs = other.durationUs
        dateModified = other.dateModified
        width = other.width
        height = other.height
        title = other.title
        displayName = other.displayName
        bucketId = other.bucketId
        bucketName = other.bucketName
        dateTaken = other.dateTaken
        dateAdded = other.dateAdded
        album = other.album
        artist = other.artist
        startTime = other.startTime
        endTime = other.endTime
        volume = other.volume
        gain = other.gain
        leftValue = other.leftValue
        rightValue = other.rightValue
        speed = other.speed
    }

    override fun compareTo(other: MediaItem): Int = other.dateModified.compareTo(dateModified)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaItem) return false
        return uri == other.uri
            && path == other.path
            && type == other.type
            && duration == other.duration
            && dateModified == other.dateModified
            && title == other.title
            && startTime == other.startTime
            && endTime == other.endTime
            && volume == other.volume
            && gain == other.gain
    }

    // Uses the same fields as equals.
    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = result * 31 + path.hashCode()
        result = result * 31 + type
        result = result * 31 + duration.hashCode()
        result = result * 31 + dateModified.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + startTime.hashCode()
        result = result * 31 + endTime.hashCode()
        result = result * 31 + volume.hashCode()
        result = result * 31 + gain.hashCode()
        return result
    }
}

enum class MediaStatus {
    INIT, STARTED, SAVING, FINISH, FAILED, CANCELED
}
