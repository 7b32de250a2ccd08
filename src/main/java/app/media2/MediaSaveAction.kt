/*
 * Copies a media item's cached file into shared storage through MediaSaveHelper and returns the
 * result as a VideoItem. Calling the action only launches an IO coroutine and returns at once. The
 * result comes later through the callback, which gets null when the helper reports no uri. A
 * values hook adds the duration and, for video items, the width and height before the helper
 * stores them.
 */
package app.media2

import android.content.Context
import android.provider.MediaStore
import app.media.MediaItem
import app.media.VideoItem
import app.media.cache.MediaConfig
import app.media3.Logger
import app.media3.MediaSaveHelper
import app.media3.Resolution
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MediaSaveAction(
    private val scope: CoroutineScope,
    private val context: Context,
    val cachePath: String,
    private val subFolder: String,
    private val item: MediaItem,
    private val extension: String
) : (((VideoItem?) -> Unit) -> Unit) {

    /**
     * Takes the completion callback, which the helper's completion block calls with either null or
     * the saved item.
     */
    override fun invoke(success: (VideoItem?) -> Unit) {
        scope.launch(Dispatchers.IO) {
            val storageRoot = MediaConfig.getExternalStorageRoot()
            // The same timestamp is used for the stored date and for dateModified, so they always
            // match.
            val configuration = System.currentTimeMillis()

            MediaSaveHelper.saveMedia(
                context.contentResolver,
                cachePath,
                storageRoot,
                subFolder,
                item.title,
                configuration,
                extension,
                { values ->
                    // Fill in duration and size only where the helper left them out
                    if (!values.containsKey(MediaStore.MediaColumns.DURATION)) {
                        values.put(MediaStore.MediaColumns.DURATION, item.duration)
                    }
                    // Width and height come from the item's scaled rounded origin size, so the
                    // hook adds no dimensions for non-video items.
                    if (item is VideoItem && !values.containsKey(MediaStore.MediaColumns.WIDTH)) {
                        val scaledSize = item.scaledRoundedOriginSize
                        values.put(MediaStore.MediaColumns.WIDTH, scaledSize.width)
                        values.put(MediaStore.MediaColumns.HEIGHT, scaledSize.height)
                    }
                }
            ) { newTitle, uri, mimeType, duration, size, rotation ->
                if (uri == null) {
                    success(null)
                } else {
                    // Builds the stored path from the root, the subfolder and the title the helper
                    // returns; for example, root /storage/emulated/0, folder Movies, title clip
                    // and extension mp4 give /storage/emulated/0/Movies/clip.mp4.
                    val itemPath = "$storageRoot/$subFolder/${newTitle}.$extension"

                    Logger.i(
                        "MediaTransitionHelper",
                        "save media success $itemPath"
                    )

                    // If the helper reports a duration that is not positive, such as 0, the source
                    // item's duration is used instead; non-video items get an origin size of 0 by
                    // 0.
                    success(
                        VideoItem(
                            pathData = itemPath,
                            inputMimeType = mimeType,
                            uri = uri,
                            duration = if (duration > 0) duration else item.duration,
                            dateModified = configuration,
                            size = size,
                            orientation = rotation,
                            originSize = (item as? VideoItem)?.scaledRoundedOriginSize ?: Resolution(0, 0)
                        )
                    )
                }
            }
        }
    }
}
