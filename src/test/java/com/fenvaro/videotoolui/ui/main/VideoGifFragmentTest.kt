/*
 * Robolectric tests that drive the GIF fragment inside the real MainActivity. setUp routes image
 * MediaStore uris to files in this instance's temporary directory, video generates small clips
 * with ffmpeg, and open fills EditorViewModel and navigates to the GIF screen. idle here also
 * moves the main looper's clock forward by 50 ms per step, so delayed UI messages run. export
 * confirms through the toolbar, waits until navigation reaches the saved screen, and expects
 * exactly one non-empty stored file. drag and a raw swipe send MotionEvents to the range views,
 * and probe reads the GIF back with ffprobe.
 */
package com.fenvaro.videotoolui.ui.main

import android.Manifest
import android.content.ContentUris
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.feature.ui.EditorViewModel
import app.media.VideoItem
import app.media.cache.MediaConfig
import app.media3.Resolution
import com.fenvaro.audiotool.R
import com.fenvaro.audiotool.ui.main.MainActivity
import com.fenvaro.timeline.rangeview.RangeMaxSelectedThumbView
import com.fenvaro.timeline.rangeview.RangeSliderView
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The Video GIF tool on a real small video: the picker's hand-over, the range, frame rate, scale
 * and name, then confirm, the export screen and the saved GIF read back with ffprobe.
 */
@RunWith(RobolectricTestRunner::class)
class VideoGifFragmentTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own directory; export's
     * single() depends on this.
     */
    private val dir: File = Files.createTempDirectory("gif").toFile()
    private lateinit var activity: MainActivity
    private lateinit var editor: EditorViewModel
    private lateinit var host: NavHostFragment

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        // The export saves the GIF into MediaStore's images; each entry's bytes land in a file here.
        for (id in 1L..100L)
            // Only the images collection is mapped, for ids 1 to 100, since the GIF is saved as an
            // image.
            shadowOf(app.contentResolver).registerOutputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external_primary"), id)) { FileOutputStream(File(dir, "stored$id")) }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        editor = ViewModelProvider(activity)[EditorViewModel::class.java]
        host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        val end = System.currentTimeMillis() + 10_000
        while (MediaConfig.scanResult == null && System.currentTimeMillis() < end) Thread.sleep(20)
        // The wait lets the app's own assignment happen first, so this value is not replaced
        // afterwards.
        MediaConfig.scanResult = MediaConfig.videoExtensions
    }

    private fun idle(ms: Long = 0) {
        val end = System.currentTimeMillis() + ms
        do {
            // idleFor moves the paused looper's clock forward 50 ms and runs every message that
            // falls due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun waitFor(ms: Long = 60_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        // The idle call inside the loop lets UI work advance between checks of cond.
        while (!cond() && System.currentTimeMillis() < end) idle()
        // The condition is checked once more, so a timeout fails the test with "timed out".
        assertTrue("timed out", cond())
    }

    /** A 64x48 test video of [seconds] at 10 fps. */
    private fun video(seconds: Int): VideoItem {
        val f = File(dir, "clip$seconds.mp4")
        // The clip has video only, with no audio input.
        val p = ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=$seconds:size=64x48:rate=10",
            "-c:v", "libx264", "-pix_fmt", "yuv420p", "-y", f.path).inheritIO().start()
        assertEquals(0, p.waitFor())
        // The Resolution matches the clip's 64x48 frame.
        return VideoItem(f.path, "video/mp4", Uri.fromFile(f), seconds * 1000L, 0, f.length(), 0, Resolution(64, 48))
    }

    /** What the picker does on a tap in the Video GIF tool: the picked video, then the GIF screen. */
    private fun open(item: VideoItem): VideoGifFragment {
        editor.toolType = 12551
        editor.selectedIndex = 0
        editor.mediaItems.value = mutableListOf(item)
        host.navController.navigate(R.id.nav_video_gif)
        idle(300)
        return host.childFragmentManager.primaryNavigationFragment as VideoGifFragment
    }

    /**
     * This finds a view in the fragment by id, typed for the caller, and fails the test if the
     * view is missing.
     */
    private fun <T : android.view.View> VideoGifFragment.view(id: Int): T = requireView().findViewById(id)!!

    private fun confirm(fragment: VideoGifFragment) {
        // This calls the toolbar's confirm item directly, as a tap on it would.
        fragment.onMenuItemClick(fragment.view<Toolbar>(R.id.gif_toolbar).menu.findItem(R.id.confirm))
        idle(100)
    }

    /** Confirms, waits for the saved screen and returns the saved GIF. */
    private fun export(fragment: VideoGifFragment): File {
        confirm(fragment)
        // Up to 120 s are allowed for the GIF to be encoded and the saved screen to appear.
        waitFor(120_000) { host.navController.currentDestination?.id == R.id.nav_media_saved }
        // single() fails the test unless exactly one non-empty stored file exists.
        return dir.listFiles()!!.single { it.name.startsWith("stored") && it.length() > 0 }
    }

    private fun probe(file: File, entries: String): String {
        val p = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.path).start()
        return p.inputStream.bufferedReader().readText().trim().also { p.waitFor() }
    }

    /** A finger on the slider: down on the handle at [from], moved to [to], up. */
    private fun drag(slider: RangeSliderView, from: Float, to: Float) {
        // Each value is turned into an x position and shifted left by half the thumb width; DOWN
        // lands at from, then MOVE and UP at to, all at y = 10.
        val half = slider.thumbWidth / 2f
        for ((action, value) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to))
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, slider.convertValue(value) - half, 10f, 0))
        idle(100)
    }

    private fun texts(f: VideoGifFragment) =
        listOf(R.id.gif_start_text, R.id.gif_duration_text, R.id.gif_end_text).map { f.view<TextView>(it).text.toString() }

    @Test
    @Config(qualifiers = "w640dp")
    fun theRangeIsAWindowOfAtMost60sOverTheFrames() {
        val fragment = open(video(70))
        val range = fragment.view<RangeMaxSelectedThumbView>(R.id.gif_range_view)
        // The check waits until the range view reports that it is ready.
        waitFor { range.rangeReady }
        // A 70 s video: the first 60 s are selected, and start, end and length show.
        assertEquals(listOf("00:00\"0", "01:00\"0", "01:00\"0"), texts(fragment))
        // Pulling the end handle further does not pass the 60 s.
        drag(range.rangeView, 60000f, 70000f)
        assertEquals(listOf("00:00\"0", "01:00\"0", "01:00\"0"), texts(fragment))
        // A finger swiping the frames to the end moves the window; then the start handle is pulled in.
        val x = range.width / 2f
        for ((i, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex())
            // DOWN lands at the middle of the view; two MOVEs and an UP lie 10000 px to the left,
            // with event times of 0, 100, 200 and 300 ms.
            range.dispatchTouchEvent(MotionEvent.obtain(0, i * 100L, action, if (i == 0) x else x - 10_000f, 10f, 0))
        idle(1000)
        val start = range.rangeView.leftValue
        // The window now ends at the video's end, so it starts near 70000 − 60000 = 10000 ms
        // (within 500) and stays 60000 ms wide.
        assertEquals(70000f - 60000f, start, 500f)
        assertEquals(60000f, range.rangeView.rightValue - start, 1f)
        // Pulling the start handle 50000 ms in leaves 60000 − 50000 = 10000 ms, shown as
        // "00:10\"0", which makes a 10 s GIF.
        drag(range.rangeView, start, start + 50000f)
        assertEquals("00:10\"0", texts(fragment)[2])
        assertEquals(10.0, probe(export(fragment), "format=duration").toDouble(), 0.2)
    }

    @Test
    fun frameRateAndScaleSetTheGifsRateAndSize() {
        // The scale last used elsewhere is where the bar starts: 50 % is progress 40.
        editor.speedLiveData.value = 0.5f
        val fragment = open(video(3))
        val bar = fragment.view<SeekBar>(R.id.gif_scale_seek_bar)
        assertEquals(40, bar.progress)
        // 64x48 at 50 % is 32x24.
        assertEquals("32x24", fragment.view<TextView>(R.id.gif_size_text).text.toString())
        // By the same offset of 10, progress 15 is 25 %, so the size becomes 16x12.
        bar.progress = 15
        // Setting progress in code does not call the listener, so the stop-tracking callback is
        // fired by hand.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        idle(100)
        assertEquals("25%", fragment.view<TextView>(R.id.gif_scale_text).text.toString())
        assertEquals("16x12", fragment.view<TextView>(R.id.gif_size_text).text.toString())
        // The first of 5/10/15 fps.
        val rates = fragment.view<RecyclerView>(R.id.gif_fps_recycler)
        rates.measure(0, 0); rates.layout(0, 0, 600, 200)
        rates.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(100)
        assertEquals(5, editor.frameRateLiveData.value)
        val gif = export(fragment)
        // The GIF carries the chosen 25 % size and 5 fps.
        assertEquals("gif,16,12,5/1", probe(gif, "stream=codec_name,width,height,r_frame_rate"))
        assertEquals(3.0, probe(gif, "format=duration").toDouble(), 0.2)
    }

    @Test
    fun anEmptyOrInvalidNameIsRefused() {
        val fragment = open(video(3))
        val name = fragment.view<EditText>(R.id.gif_name_edit)
        name.setText("  ")
        confirm(fragment)
        // A blank name is refused with a toast.
        assertEquals(activity.getString(R.string.name_cannot_be_empty), ShadowToast.getTextOfLatestToast())
        name.setText("..")
        confirm(fragment)
        // ".." is refused with the invalid-character toast.
        assertEquals(activity.getString(R.string.name_invalid_char), ShadowToast.getTextOfLatestToast())
        // Path characters are taken out as they are typed.
        name.setText("a/b")
        assertEquals("ab", name.text.toString())
        // Refused names keep navigation on the GIF screen and leave the selection empty.
        assertEquals(R.id.nav_video_gif, host.navController.currentDestination?.id)
        assertTrue(editor.selectedMediaList.isEmpty())
    }

    @Test
    fun nameAndConfirmSaveTheGifAndShowItOnTheResultScreen() {
        val fragment = open(video(3))
        // The name field starts as the file name without its extension.
        assertEquals("clip3", fragment.view<EditText>(R.id.gif_name_edit).text.toString())
        fragment.view<EditText>(R.id.gif_name_edit).setText("party")
        val gif = export(fragment)
        // With nothing changed, the GIF keeps the source's 64x48 size and 10 fps.
        assertEquals("gif,64,48,10/1", probe(gif, "stream=codec_name,width,height,r_frame_rate"))
        assertEquals(3.0, probe(gif, "format=duration").toDouble(), 0.2)
        val saved = host.childFragmentManager.primaryNavigationFragment as MediaSavedFragment
        // The saved screen lists exactly one item.
        assertEquals(1, saved.binding.list.adapter!!.itemCount)
        assertEquals("party", editor.pendingMediaList.single().title)
    }
}
