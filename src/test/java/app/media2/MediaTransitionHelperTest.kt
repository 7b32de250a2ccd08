/*
 * Runs a real cut through MediaTransitionHelper's command batch on a short video made by the
 * ffmpeg command-line tool, which must be on the PATH. It checks that the item finishes and that
 * one saved item is reported. It also checks that the stored bytes are a video of about 2 s. A
 * file that is not a video must end FAILED with nothing saved. cut() builds the item, a listener
 * and a provider from a new EditorViewModel, runs the batch on an IO coroutine and pumps the main
 * looper until the job completes.
 */
package app.media2

import android.app.Application
import android.content.ContentUris
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import app.feature.ui.EditorViewModel
import app.media.MediaItem
import app.media.MediaStatus
import app.media.VideoItem
import app.media.cache.MediaConfig
import app.media3.Resolution
import com.fenvaro.media.matrix.command.FFmpegCmd
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaTransitionHelperTest {
    /** Runs a one-item cut batch the way MediaScanViewModel does; returns the item and saved items. */
    private fun cut(app: Application, input: File): Pair<MediaItem, List<MediaItem>> {
        // Item for the input file with a 160x120 resolution, matching the clip generated below.
        val item = VideoItem(input.path, "video/mp4", Uri.fromFile(input), 2000, 0, input.length(), 0, Resolution(160, 120))
        val saved = mutableListOf<MediaItem>()
        // Never cancels and records only the saved items passed to onItemSwapped; every other
        // callback does nothing.
        val listener = object : ProgressListener {
            override fun isCancelled() = false
            override fun onItemStart(index: Int, mediaItem: MediaItem) {}
            override fun onItemProgress(index: Int, mediaItem: MediaItem, progress: Float) {}
            override fun onItemEnd(index: Int, mediaItem: MediaItem) {}
            override fun onItemFailed(index: Int, mediaItem: MediaItem) {}
            override fun onItemSwapped(index: Int, originItem: MediaItem, savedItem: MediaItem) { saved.add(savedItem) }
        }
        val provider = EditorViewModel(app).providerFor()
        // The batch runs on Dispatchers.IO so this thread stays free to pump the main looper.
        val scope = CoroutineScope(Dispatchers.IO)
        val job = scope.launch {
            MediaTransitionHelper.instance.runCommandBatch(app, scope, listOf(item), provider,
                MediaConfig.getResultPath(), 0, listener)
        }
        // FFmpegCmd reports on the main looper.
        val end = System.currentTimeMillis() + 60_000
        // Up to 60 s, idling the main looper each pass so the callbacks posted there run.
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Fails here, rather than checking partial results, when the 60 s run out.
        assertTrue("batch finished", job.isCompleted)
        return item to saved
    }

    @Test
    fun cutsIntoTheLibraryOrFails() {
        val app = RuntimeEnvironment.getApplication()
        val dir = Files.createTempDirectory("mth").toFile()
        // The saved bytes go to the entry the save inserts into MediaStore (Robolectric numbers it 1).
        val stored = File(dir, "stored.mp4")
        // Robolectric's content resolver sends writes for video entry 1 of external_primary to
        // stored.mp4, so the saved bytes can be read back from disk.
        shadowOf(app.contentResolver).registerOutputStreamSupplier(
            ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external_primary"), 1)) { FileOutputStream(stored) }
        val input = File(dir, "in.mp4")
        // A 2 s, 160x120, 25 fps test pattern with a sine audio track, encoded as H.264 and AAC;
        // -y overwrites an existing file.
        val gen = ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=25",
            "-f", "lavfi", "-i", "sine=duration=2", "-c:v", "libx264", "-c:a", "aac", "-y", input.path).inheritIO().start()
        // A non-zero exit means there is no input to cut, so the test stops here.
        assertEquals(0, gen.waitFor())

        val (item, saved) = cut(app, input)
        assertEquals(MediaStatus.FINISH, item.status)
        // A finished item reports full progress, 1f.
        assertEquals(1f, item.progress)
        assertEquals(1, saved.size)
        assertEquals("video/mp4", saved[0].mimeType)
        // The saved bytes are a real video of the 2 s range.
        val duration = FFmpegCmd.INSTANCE.getMediaDuration(stored.path)
        // The source is 2 s long; the 1500..2500 ms window allows for cut and container rounding.
        assertTrue("duration $duration", duration in 1500..2500)

        // Text content that no decoder accepts, so the command fails.
        val bad = File(dir, "bad.mp4").apply { writeText("not a video") }
        val (failed, none) = cut(app, bad)
        assertEquals(MediaStatus.FAILED, failed.status)
        // A failed item is never swapped for a saved one.
        assertTrue(none.isEmpty())
    }
}
