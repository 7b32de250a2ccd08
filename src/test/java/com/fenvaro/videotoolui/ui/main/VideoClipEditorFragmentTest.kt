/*
 * Robolectric tests that drive the video editor fragment inside the real MainActivity. setUp
 * generates a 4-second clip with the ffmpeg command line and routes MediaStore output uris to
 * local files. openEditor fills EditorViewModel the way the picker does and navigates to the
 * editor. Each test changes one control and presses Next through next; export then starts the scan
 * view model, polls until pending media appear and returns the newest non-empty stored file. probe
 * and meanVolume read that file back with ffprobe and ffmpeg, so the assertions check real output.
 */
package com.fenvaro.videotoolui.ui.main

import android.Manifest
import android.content.ContentUris
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.feature.ui.EditorViewModel
import app.feature.ui.MediaScanViewModel
import app.media.VideoItem
import app.media.cache.MediaConfig
import app.media3.Resolution
import com.fenvaro.audiotool.R
import com.fenvaro.audiotool.ui.main.MainActivity
import com.fenvaro.videotoolui.ui.view.CTimeStepView
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Each tool of the video editor on a real 4 s video: the picker's hand-over (tool type, the
 * selected item), the editor's own controls, Next, then the export the way the export screen
 * starts it, and the output read back with ffprobe.
 */
@RunWith(RobolectricTestRunner::class)
class VideoClipEditorFragmentTest {
    /**
     * All four are set in setUp before each test: first the directory and clip, then the activity
     * and its EditorViewModel.
     */
    private lateinit var dir: File
    private lateinit var input: File
    private lateinit var activity: MainActivity
    private lateinit var editorVM: EditorViewModel

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Permissions are granted before the activity is built, so the app already sees them when
        // it starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        // Each test gets a fresh temporary directory, which holds both the input clip and the
        // stored outputs.
        dir = Files.createTempDirectory("vce").toFile()
        input = File(dir, "clip.mp4")
        // The clip is a 320x240, 25 fps test pattern with a sine tone, encoded as H.264 and AAC;
        // -shortest ends the file at the shorter of the two streams. ffmpeg must be on the PATH.
        val gen = ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=4:size=320x240:rate=25",
            "-f", "lavfi", "-i", "sine=duration=4", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest",
            "-y", input.path).inheritIO().start()
        // Any nonzero ffmpeg exit fails setUp.
        assertEquals(0, gen.waitFor())
        // The export saves into MediaStore; each inserted entry's bytes land in a file here.
        for (id in 1L..200L) {
            val f = File(dir, "stored$id")
            // Both the video and the audio collections are mapped for ids 1 to 200, so whichever
            // collection and id the export gets, its bytes go to stored<id>. Each opening
            // truncates that file.
            for (uri in listOf(MediaStore.Video.Media.getContentUri("external_primary"),
                    MediaStore.Audio.Media.getContentUri("external_primary")))
                shadowOf(app.contentResolver).registerOutputStreamSupplier(ContentUris.withAppendedId(uri, id)) { FileOutputStream(f) }
        }
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This is the activity-scoped instance, into which the tests write the picker's hand-over.
        editorVM = ViewModelProvider(activity)[EditorViewModel::class.java]
        // Robolectric's MediaMetadataRetriever reads none of the format probes the app starts
        // with, which would leave no video format; Debian's ffmpeg writes all of them.
        val end = System.currentTimeMillis() + 10_000
        // The wait of up to 10 s lets the app set scanResult itself first, so the assignment below
        // is not overwritten later; if the time runs out, the test carries on anyway.
        while (MediaConfig.scanResult == null && System.currentTimeMillis() < end) Thread.sleep(20)
        MediaConfig.scanResult = MediaConfig.videoExtensions
    }

    /**
     * This runs due main-looper tasks, then sleeps 20 ms, and repeats until ms has passed; with 0
     * it runs once. The sleeps give the player and export threads real time.
     */
    private fun idle(ms: Long = 0) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** What the picker does on a single tap: the tool, one selected video, then the editor. */
    private fun openEditor(toolType: Int): VideoClipEditorFragment {
        // The item points at the generated clip, with the same Uri and length as the file on disk.
        val item = VideoItem(input.path, "video/mp4", Uri.fromFile(input), 4000, 0, input.length(), 0, Resolution(320, 240))
        editorVM.toolType = toolType
        editorVM.selectedIndex = 0
        editorVM.mediaItems.value = mutableListOf(item)
        editorVM.selectedLiveData.value = item
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        host.navController.navigate(R.id.nav_video_clip_editor)
        // 300 ms of idling lets the fragment be created and its player start opening the clip.
        idle(300)
        resetClicks()
        // The primary navigation fragment is the destination that was just navigated to.
        return host.childFragmentManager.primaryNavigationFragment as VideoClipEditorFragment
    }

    private fun next(fragment: VideoClipEditorFragment) {
        val toolbar = fragment.requireView().findViewById<Toolbar>(R.id.video_editor_toolbar)!!
        // Calling onMenuItemClick with the toolbar's Next item takes the same path as a tap on it.
        fragment.onMenuItemClick(toolbar.menu.findItem(R.id.action_next))
        idle(300)
    }

    /** Runs the export of the selection like the export screen and returns the saved file. */
    private fun export(toolType: Int): File {
        // Next must have put exactly one item into the selection before the export can run.
        assertEquals(1, editorVM.selectedMediaList.size)
        val scan = ViewModelProvider(activity)[MediaScanViewModel::class.java]
        editorVM.isScanStarted = false
        // startScan receives the tool type and this view model, and it fills pendingMediaLiveData
        // when the export finishes.
        scan.startScan(toolType, editorVM)
        val end = System.currentTimeMillis() + 120_000
        // This polls for up to 120 s, idling 50 ms at a time, until at least one pending media
        // entry appears.
        while (editorVM.pendingMediaLiveData.value.isNullOrEmpty() && System.currentTimeMillis() < end) idle(50)
        assertTrue("exported", !editorVM.pendingMediaLiveData.value.isNullOrEmpty())
        // Stored files exist only for ids that were opened, and empty ones are skipped; the most
        // recently modified one is the output. The !! fails the test if there is none.
        return dir.listFiles()!!.filter { it.name.startsWith("stored") && it.length() > 0 }.maxByOrNull { it.lastModified() }!!
    }

    private fun probe(file: File, entries: String): String {
        // csv=p=0 prints only the values, comma-separated, for example "240,320" for width,height.
        val p = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.path).start()
        val out = p.inputStream.bufferedReader().readText().trim()
        p.waitFor()
        return out
    }

    /**
     * The duration comes back in seconds as a double, for example 2.0 for a 2-second cut.
     */
    private fun duration(file: File) = probe(file, "format=duration").toDouble()

    @Test
    fun cutExportsTheRangeOfTheSteppers() {
        val fragment = openEditor(12545)
        val view = fragment.requireView()
        // The player opened the source with its real length.
        idle(500)
        // The Cutter shows its range and steppers, and saves under the typed name.
        for (id in listOf(R.id.video_editor_range_thumb, R.id.video_editor_second_step, R.id.video_editor_first_step))
            // Each control must be shown and laid out with a nonzero width.
            assertTrue(view.findViewById<View>(id)!!.run { isShown && width > 0 })
        view.findViewById<EditText>(R.id.video_editor_name_edit)!!.setText("holiday cut")
        // The steppers are set to 1000 and 3000 ms, so the kept range is 3000 − 1000 = 2000 ms,
        // which is the 2.0 s checked below.
        view.findViewById<CTimeStepView>(R.id.video_editor_second_step)!!.postSeek(1000, true)
        view.findViewById<CTimeStepView>(R.id.video_editor_first_step)!!.postSeek(3000, true)
        idle(100)
        next(fragment)
        val out = export(12545)
        // This allows 0.3 s either way around the 2 s range.
        assertEquals(2.0, duration(out), 0.3)
        // The typed name becomes the pending media's title.
        assertEquals("holiday cut", editorVM.pendingMediaLiveData.value!!.single().title)
    }

    @Test
    fun speedHalfDoublesTheDuration() {
        val fragment = openEditor(12549)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.video_editor_effect_recycler)!!
        // Measuring and laying out the list makes the RecyclerView create view holders; without
        // this, findViewHolderForAdapterPosition would return null.
        list.measure(0, 0); list.layout(0, 0, 1000, 400)
        // The first option is 0.5.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(100)
        assertEquals(0.5f, editorVM.speedLiveData.value)
        next(fragment)
        val out = export(12549)
        // A 4 s clip at half speed lasts 4 / 0.5 = 8 s, within 0.5 s.
        assertEquals(8.0, duration(out), 0.5)
    }

    @Test
    fun rotateRightGivesAPortraitVideo() {
        val fragment = openEditor(12552)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.video_editor_filter_recycler)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 400)
        // The second tool turns by 90 degrees.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle(100)
        next(fragment)
        val out = export(12552)
        // Turning 320x240 by 90 degrees gives 240x320; only the first stream's row is compared.
        assertEquals("240,320", probe(out, "stream=width,height").lines().first())
    }

    @Test
    fun compressScaleHalvesTheSize() {
        val fragment = openEditor(12548)
        val seekBar = fragment.requireView().findViewById<SeekBar>(R.id.video_editor_progress_seek_bar)!!
        // The bar shows the current scale 1.0 at its end (90 + 10 %).
        assertEquals(90, seekBar.progress)
        // By the same offset of 10, progress 40 is 50 %, so 320x240 becomes 160x120.
        seekBar.progress = 40
        // Setting progress in code does not call the listener, so the stop-tracking callback is
        // fired by hand.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        idle(100)
        next(fragment)
        val out = export(12548)
        assertEquals("160,120", probe(out, "stream=width,height").lines().first())
    }

    @Test
    fun reverseKeepsTheLength() {
        val fragment = openEditor(12553)
        next(fragment)
        val out = export(12553)
        // Reversing must keep the source's 4 s, within 0.5 s.
        assertEquals(4.0, duration(out), 0.5)
    }

    /** Taps the row of the format grid that shows [format], then Next and the export. */
    private fun exportInFormat(toolType: Int, format: String): File {
        val fragment = openEditor(toolType)
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.video_editor_thumb_recycler)!!
        grid.measure(0, 0); grid.layout(0, 0, 1000, 1000)
        // If format is not among the options, indexOf gives −1, no view holder is found, and the
        // !! below fails the test.
        val options = (grid.adapter as app.ui.adapters.StringOptionAdapter).getOptions()
        // The tap goes to the row's labelText child, not to the row view itself.
        grid.findViewHolderForAdapterPosition(options.indexOf(format))!!.itemView.findViewById<android.view.View>(R.id.labelText)!!.performClick()
        idle(100)
        next(fragment)
        return export(toolType)
    }

    @Test
    fun convertGivesTheChosenFormat() {
        val out = exportInFormat(12544, "mkv")
        // ffprobe quotes this name in CSV because it contains a comma.
        assertEquals("\"matroska,webm\"", probe(out, "format=format_name"))
        assertEquals(4.0, duration(out), 0.5)
    }

    @Test
    fun videoToAudioListsAudioFormatsAndGivesAudioOnly() {
        val out = exportInFormat(12804, "wav")
        assertEquals("wav", probe(out, "format=format_name"))
        // A single "audio" row means the file holds no video stream at all.
        assertEquals("audio", probe(out, "stream=codec_type"))
    }

    private fun meanVolume(file: File): Double {
        // volumedetect writes its report to stderr, so redirectErrorStream merges it into the
        // stream read below; "-f null -" throws away the decoded output.
        val p = ProcessBuilder("ffmpeg", "-i", file.path, "-af", "volumedetect", "-f", "null", "-").redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        p.waitFor()
        // The !! fails the test if the report has no mean_volume line.
        return Regex("mean_volume: (-?[0-9.]+) dB").find(out)!!.groupValues[1].toDouble()
    }

    @Test
    fun volumeDialogSetsTheExportedVolume() {
        val fragment = openEditor(12545)
        // The button must open a PercentDialog; the cast below fails otherwise.
        fragment.requireView().findViewById<android.view.View>(R.id.scaleButton)!!.performClick()
        idle(100)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as app.dialog.PercentDialog
        val bar = dialog.binding.seekBar
        bar.progress = 50
        // Setting progress in code does not notify the listener, so onProgressChanged is called by
        // hand with fromUser set to true.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 50, true)
        // The tap on scaleButton came just before, so lastClickTime is cleared before the confirm
        // tap.
        resetClicks()
        dialog.findViewById<android.view.View>(R.id.percentConfirm)!!.performClick()
        idle(100)
        assertTrue(!dialog.isShowing)
        next(fragment)
        val out = export(12545)
        // Half the amplitude is 6 dB less.
        assertEquals(meanVolume(input) - 6.0, meanVolume(out), 1.0)
    }

    @Test
    fun controlViewPausesAndPlaysThePreview() {
        val fragment = openEditor(12545)
        idle(500)
        val control = fragment.requireView().findViewById<com.fenvaro.videotoolui.ui.view.ControlView>(R.id.video_editor_control_view)!!
        val range = fragment.requireView().findViewById<com.fenvaro.timeline.rangeview.RangeThumbView>(R.id.video_editor_range_thumb)!!.rangeView
        // The prepared player is paused: the first tap plays, the second pauses.
        val start = range.seekValue
        control.toggleButton.performClick()
        // The player's position ticks are delayed messages: the looper's clock follows real time.
        repeat(15) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
        assertTrue(control.playing)
        // In about 1.5 s of playing, the seek line must move more than 500 past its starting
        // value.
        assertTrue("seek line moves", range.seekValue > start + 500)
        resetClicks()
        control.toggleButton.performClick()
        idle(200)
        val paused = range.seekValue
        idle(500)
        assertTrue(!control.playing)
        // After the pause, another 500 ms of idling leaves the seek value exactly where it
        // stopped.
        assertEquals(paused, range.seekValue)
    }

    private fun resetClicks() {
        // This zeroes the static lastClickTime field of ClickUtils through reflection; the null
        // receiver works because the field is static.
        app.util.ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    @Test
    fun anEmptyOrInvalidNameIsRefused() {
        val fragment = openEditor(12545)
        val name = fragment.requireView().findViewById<android.widget.EditText>(R.id.video_editor_name_edit)!!
        name.setText("  ")
        next(fragment)
        // A blank name is refused with the empty_name toast.
        assertEquals(activity.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast())
        // Tabs inside a name survive the edit filter but not the file-name check.
        name.setText("a\tb")
        next(fragment)
        assertEquals(activity.getString(R.string.invalid_name), ShadowToast.getTextOfLatestToast())
        // Both refused names leave the selection empty, so Next handed nothing on to the export.
        assertTrue(editorVM.selectedMediaList.isEmpty())
    }
}
