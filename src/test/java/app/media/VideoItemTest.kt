/*
 * Checks VideoItem.fromCursor on a MediaStore row that has no resolution. The item starts with
 * size 0, and a background read of the file's metadata later fills in 320x240 along with the
 * scaled size. The modified date read from the row in seconds is kept, now in milliseconds. The
 * metadata comes from Robolectric's ShadowMediaMetadataRetriever, registered for the same path the
 * row names.
 */
package app.media

import android.database.MatrixCursor
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.provider.MediaStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class VideoItemTest {
    /**
     * A row without a size is completed from the file in the background; the row's date stays and
     * the scaled size follows the new size.
     */
    @Test
    fun theBackgroundFillKeepsTheModifiedDate() {
        val path = "/sdcard/Movies/clip.mp4"
        // The retriever returns these width and height strings only for a data source built from
        // this exact path.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320")
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240")
        val columns = VideoItem.PROJECTION
        // A MatrixCursor with exactly VideoItem's projection columns, so fromCursor finds each
        // column by name.
        val cursor = MatrixCursor(Array(columns.size) { columns[it] })
        cursor.addRow(columns.map {
            when (it) {
                MediaStore.Video.Media.DATA -> path
                MediaStore.Video.Media.MIME_TYPE -> "video/mp4"
                // Seconds; the assertion below expects 1,700,000,000,000, so the item stores the
                // date times 1000.
                MediaStore.Video.Media.DATE_MODIFIED -> 1_700_000_000L
                MediaStore.Video.Media.DURATION -> 30_000L
                "resolution" -> null
                else -> 0
            }
        }.toList().let { row -> Array(row.size) { row[it] } })
        // A MatrixCursor starts before its first row; fromCursor reads the current row.
        cursor.moveToFirst()
        val video = VideoItem.fromCursor(cursor)!!
        // The size is unknown until the background fill runs, so the scaled width is 0 at first.
        assertEquals(0, video.scaledRoundedSize.width)
        val end = System.currentTimeMillis() + 5000
        // Waits up to 5 s for the width to change, idling the main looper each pass so that work
        // posted to it runs.
        while (video.originSize.width != 320 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(320, video.originSize.width)
        // 1,700,000,000 s × 1000 = 1,700,000,000,000 ms: the fill did not overwrite the date taken
        // from the row.
        assertEquals(1_700_000_000_000L, video.dateModified)
        assertEquals(320, video.scaledRoundedSize.width)
        assertEquals(240, video.scaledRoundedSize.height)
    }
}
