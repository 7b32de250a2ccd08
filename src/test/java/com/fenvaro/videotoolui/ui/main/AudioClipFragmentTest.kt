/*
 * Drives the audio cutter under Robolectric with a real 6 s tone made by ffmpeg. openCutter starts
 * MainActivity, puts the one item into the activity's EditorViewModel and navigates to the cutter,
 * returning once playback runs. Each test then moves the range through onRangeDragging, taps
 * buttons or fills dialogs, and reads the outcome from the clip view model's current item. Every
 * click first lets 600 ms of test clock pass, and the @After hook zeroes the static last click
 * time. The save test runs the real export and measures the written file with ffprobe and ffmpeg.
 */
package com.fenvaro.videotoolui.ui.main

import android.content.ContentUris
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.dialog.MusicStoreDialog
import app.dialog.NameEditDialog
import app.dialog.PercentDialog
import app.feature.ui.EditorViewModel
import app.feature.ui.MediaScanViewModel
import app.media.MediaItem
import app.media.cache.MediaConfig
import app.res.IdRes
import app.timeline.DragMode
import com.fenvaro.audiotool.R
import com.fenvaro.audiotool.ui.main.MainActivity
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The audio cutter, opened the way the picker hands over one audio file. */
@RunWith(RobolectricTestRunner::class)
class AudioClipFragmentTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own temp directory and its
     * own tone.mp3.
     */
    private val dir: File = Files.createTempDirectory("cutter").toFile()
    private lateinit var activity: MainActivity
    private lateinit var host: NavHostFragment
    private lateinit var editor: EditorViewModel

    /** A 6 s 440 Hz tone made with ffmpeg. */
    private fun tone(): File {
        val f = File(dir, "tone.mp3")
        // The lavfi sine source is encoded to mp3. -y overwrites the file, and inheritIO sends
        // ffmpeg's errors to the test output.
        val p = ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=6",
            "-c:a", "libmp3lame", "-y", f.path).inheritIO().start()
        assertEquals(0, p.waitFor())
        return f
    }

    /** Home screen, then the picker's hand-over: tool 12801 with the file selected, then the cutter. */
    private fun openCutter(toolType: Int = 12801): AudioClipFragment {
        val file = tone()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Media permissions are granted right after setup, before the cutter is opened.
        shadowOf(activity.application).grantPermissions(*MediaConfig.permissions)
        idle()
        host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        editor = ViewModelProvider(activity)[EditorViewModel::class.java]
        val item = MediaItem(file.path, "audio/mpeg", Uri.fromFile(file), 6000, file.lastModified(), file.length(), 1)
        // Tool type, item list and selection are all set before navigate, so they are in place
        // when the cutter is created.
        editor.toolType = toolType
        editor.mediaItems.value = mutableListOf(item)
        editor.selectedLiveData.value = item
        host.navController.navigate(R.id.nav_audio_clip)
        idle()
        val fragment = host.childFragmentManager.primaryNavigationFragment as AudioClipFragment
        // The first prepare starts playback on its own.
        waitFor { fragment.isPlaying }
        return fragment
    }

    /** Clicks are timed on the test clock, which starts again in every test: forget the last one. */
    @After
    fun forgetLastClick() {
        app.util.ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (and lets the fast-click window pass) until cond holds. */
    private fun waitFor(ms: Long = 20_000, cond: () -> Boolean) {
        // The deadline is wall-clock time. Each round advances the looper clock 100 ms and sleeps
        // 20 ms of real time so work on other threads can move on. The final assert checks cond
        // once more after the loop.
        val end = System.currentTimeMillis() + ms
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", cond())
    }

    private fun click(fragment: AudioClipFragment, id: Int) {
        // 600 ms of looper time pass first so the fast-click guard lets the click through; the !!
        // fails at once if the id is not in the fragment's view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        fragment.requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    private fun clickIn(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        idle()
    }

    private fun clip(fragment: AudioClipFragment) = fragment.getClipViewModel().currentItem.value!!

    @Test
    fun waveformIsDrawnInTheThumbnailColour() {
        val fragment = openCutter()
        // Waits both for loading to finish and for a png in the thumbnail cache, the image whose
        // pixels are checked below.
        waitFor { fragment.getClipViewModel().loading.value == false && File(MediaConfig.getThumbCacheDir(activity)).listFiles()!!.any { it.name.endsWith(".png") } }
        val png = File(MediaConfig.getThumbCacheDir(activity)).listFiles()!!.first { it.name.endsWith(".png") }
        val image = ImageIO.read(png)
        assertEquals(1920, image.width)
        val colour = activity.getColor(app.res.ColorRes.thumbnail_color) and 0xFFFFFF
        var found = false
        // Every 7th pixel on both axes is sampled, with alpha masked off; one pixel of exactly
        // that RGB is enough to pass.
        for (x in 0 until image.width step 7) for (y in 0 until image.height step 7) {
            if (image.getRGB(x, y) and 0xFFFFFF == colour) found = true
        }
        assertTrue("waveform drawn in #%06X".format(colour), found)
    }

    @Test
    fun trimByRangeSteppersPlayheadAndReset() {
        val fragment = openCutter()
        val binding = fragment.binding!!
        // The range handles set both ends.
        fragment.onRangeDragging(DragMode.DRAGGING_RANGE_END, 0f, 0f, 1000f, 5000f, 1000f, 0f)
        // As these asserts show, the third and fourth floats become the clip's start and end in
        // ms.
        assertEquals(1000L, clip(fragment).startTime)
        assertEquals(5000L, clip(fragment).endTime)
        // The start and end steppers.
        binding.endStepView.postSeek(1500, true)
        binding.startStepView.postSeek(4500, true)
        // idle runs the seeks the two steppers posted.
        idle()
        assertEquals(1500L, clip(fragment).startTime)
        assertEquals(4500L, clip(fragment).endTime)
        // Pause, scrub the playhead to 2 s and make it the start, then to 4 s and make it the end.
        click(fragment, IdRes.play_button)
        waitFor { !fragment.isPlaying }
        // A seek toggle then a seek end at 2000 scrubs the paused player; the wait holds until it
        // reports exactly 2000 ms.
        fragment.onRangeDragging(DragMode.DRAGGING_SEEK_TOGGLE, 0f, 0f, 1500f, 4500f, 2000f, 0f)
        fragment.onRangeDragging(DragMode.DRAGGING_SEEK_END, 0f, 0f, 1500f, 4500f, 2000f, 0f)
        waitFor { fragment.player!!.getPosition() == 2000L }
        click(fragment, IdRes.set_start_button)
        assertEquals(2000L, clip(fragment).startTime)
        fragment.onRangeDragging(DragMode.DRAGGING_SEEK_TOGGLE, 0f, 0f, 2000f, 4500f, 4000f, 0f)
        fragment.onRangeDragging(DragMode.DRAGGING_SEEK_END, 0f, 0f, 2000f, 4500f, 4000f, 0f)
        waitFor { fragment.player!!.getPosition() == 4000L }
        click(fragment, IdRes.set_end_button)
        assertEquals(4000L, clip(fragment).endTime)
        assertEquals(clip(fragment).clipDurationText, binding.timeLabel.text.toString())
        // Less than one second before the end is refused.
        fragment.onRangeDragging(DragMode.DRAGGING_SEEK_TOGGLE, 0f, 0f, 2000f, 4000f, 3500f, 0f)
        fragment.onRangeDragging(DragMode.DRAGGING_SEEK_END, 0f, 0f, 2000f, 4000f, 3500f, 0f)
        waitFor { fragment.player!!.getPosition() == 3500L }
        // 3500 is only 500 ms before the 4000 end, under the one-second minimum, so set start
        // leaves 2000 in place.
        click(fragment, IdRes.set_start_button)
        assertEquals(2000L, clip(fragment).startTime)
        // Reset goes back to the whole file.
        click(fragment, IdRes.reset_button)
        // Reset restores 0 to 6000 ms, the whole 6 s tone.
        assertEquals(0L, clip(fragment).startTime)
        assertEquals(6000L, clip(fragment).endTime)
    }

    @Test
    fun previewPlaysPausesAndReplays() {
        val fragment = openCutter()
        val binding = fragment.binding!!
        val player = fragment.player!!
        assertEquals(6000.0, player.getDuration().toDouble(), 100.0)
        // A position past 300 ms shows playback really advanced before the icon is checked.
        waitFor { player.getPosition() > 300 }
        // Drawables loaded from the same resource share a constant state, so this checks the
        // button shows the pause icon while playing.
        assertEquals(activity.getDrawable(R.drawable.ic_editor_pause)!!.constantState, binding.backButton.drawable.constantState)
        click(fragment, IdRes.play_button)
        waitFor { !fragment.isPlaying }
        assertEquals(activity.getDrawable(R.drawable.ic_editor_play)!!.constantState, binding.backButton.drawable.constantState)
        // 300 ms of real time pass with no change, so the pause holds the position.
        val held = player.getPosition()
        Thread.sleep(300)
        assertEquals(held, player.getPosition())
        // The thumb follows the playhead while playing; replay starts again from the clip start.
        fragment.onRangeDragging(DragMode.DRAGGING_RANGE_END, 0f, 0f, 3000f, 6000f, 3000f, 0f)
        click(fragment, IdRes.replay_button)
        waitFor { fragment.isPlaying }
        // With the clip now 3000 to 6000, replay must land between 3000 and 4000. The last 3 s run
        // out well inside the 10 s limit that follows.
        waitFor { player.getPosition() in 3000..4000 }
        // Playing to the end of the file stops playback.
        waitFor(10_000) { !fragment.isPlaying }
    }

    @Test
    fun volumeAndFadeDialogsSetTheClip() {
        val fragment = openCutter()
        click(fragment, IdRes.volume_button)
        val volume = ShadowDialog.getLatestDialog() as PercentDialog
        // Progress 50 from the user becomes volume 0.5 and the hint 50%.
        volume.onProgressChanged(volume.binding.seekBar, 50, true)
        clickIn(volume.findViewById<View>(res.IdRes.percentConfirm)!!)
        assertEquals(0.5f, clip(fragment).volume)
        assertEquals("50%", fragment.binding!!.hintLabel.text.toString())
        // Cancel keeps the stored volume.
        click(fragment, IdRes.volume_button)
        val second = ShadowDialog.getLatestDialog() as PercentDialog
        // The bar is moved to 150 but cancelled, so 0.5 remains.
        second.onProgressChanged(second.binding.seekBar, 150, true)
        clickIn(second.findViewById<View>(res.IdRes.percentCancel)!!)
        assertEquals(0.5f, clip(fragment).volume)

        click(fragment, IdRes.fade_button)
        val fades = ShadowDialog.getLatestDialog() as MusicStoreDialog
        // Ten start_plus taps give a 1.0 s start fade, so each tap adds 0.1 s.
        repeat(10) { clickIn(fades.findViewById<View>(IdRes.start_plus)!!) }
        // End seek progress 15 yields 1.5 s, so this bar counts tenths of a second.
        fades.onProgressChanged(fades.findViewById<SeekBar>(IdRes.end_seek_bar), 15, true)
        clickIn(fades.findViewById<View>(IdRes.music_confirm)!!)
        assertEquals(1.0f, clip(fragment).leftValue, 0.01f)
        assertEquals(1.5f, clip(fragment).rightValue, 0.01f)
        assertEquals("1.0s/1.5s", fragment.binding!!.infoLabel.text.toString())
    }

    @Test
    fun saveNamesTheClipAndExportsItWithItsSettings() {
        val fragment = openCutter()
        val stored = File(dir, "stored.mp3")
        // A save whose new external_primary audio entry gets id 1 writes its bytes into stored.
        shadowOf(activity.contentResolver).registerOutputStreamSupplier(
            ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri("external_primary"), 1)) { FileOutputStream(stored) }
        fragment.onRangeDragging(DragMode.DRAGGING_RANGE_END, 0f, 0f, 1000f, 5000f, 1000f, 0f)
        // Volume and fades are set on the clip directly, not through the dialogs.
        clip(fragment).volume = 0.5f
        clip(fragment).leftValue = 1f
        clip(fragment).rightValue = 1f
        waitFor { fragment.getClipViewModel().loading.value == false && fragment.previewHintShown }

        // A format other than the list's first survives the dialog's format list.
        editor.setOutputFormatForTool("wav")
        fragment.onMenuItemClick(fragment.binding!!.toolbar.menu.findItem(IdRes.menu_save))
        idle()
        val dialog = ShadowDialog.getLatestDialog() as NameEditDialog
        val name = dialog.findViewById<EditText>(res.IdRes.editText)!!
        val ok = dialog.findViewById<Button>(res.IdRes.okButton)!!
        // An empty name cannot be confirmed; "." is refused and the dialog stays.
        name.setText("")
        // An empty name keeps OK disabled; "." is then typed and clicked, but the dialog stays
        // showing.
        assertFalse(ok.isEnabled)
        name.setText(".")
        clickIn(ok)
        assertTrue(dialog.isShowing)
        // setText then append builds "my cut", and the inner space is kept in the title asserted
        // below.
        name.setText("my ")
        name.append("cut")
        clickIn(ok)
        assertEquals("wav", editor.getOutputFormatByAction(null))
        waitFor { editor.selectedMediaList.isNotEmpty() }
        val chosen = editor.selectedMediaList[0]
        assertEquals("my cut", chosen.title)
        assertEquals(1000L, chosen.startTime)
        assertEquals(5000L, chosen.endTime)

        // What the export screen runs for 12801.
        val scan = ViewModelProvider(activity)[MediaScanViewModel::class.java]
        // startScan with 12801 runs the export; up to 60 s is allowed for the pending list to
        // fill.
        scan.startScan(12801, editor)
        waitFor(60_000) { editor.pendingMediaLiveData.value?.isNotEmpty() == true }
        // A clip from 1000 to 5000 ms gives 4.0 s, within 0.15 s.
        assertEquals(4.0, probeDuration(stored), 0.15)
        // Volume 0.5 is about -6 dB against the source; both ends fade.
        val source = meanVolume(File(dir, "tone.mp3"), 2.0, 1.0)
        // Halving amplitude is 20·log10(0.5) ≈ −6.02 dB. The window from 1.5 to 2.5 s lies between
        // the 1 s fade-in and the fade-out from 3 s, so only volume acts there; the tolerance is 1
        // dB.
        assertEquals(source - 6.0, meanVolume(stored, 1.5, 1.0), 1.0)
        // The first 0.2 s and the last 0.2 s sit deep in the fades, so both must be over 15 dB
        // quieter than the source.
        assertTrue(meanVolume(stored, 0.0, 0.2) < source - 15)
        assertTrue(meanVolume(stored, 3.8, 0.2) < source - 15)
    }

    @Test
    fun otherToolsLeaveWithoutSaving() {
        // With tool 12800, save leaves the cutter with no name dialog and clears the selection.
        val fragment = openCutter(12800)
        waitFor { fragment.getClipViewModel().loading.value == false && fragment.previewHintShown }
        fragment.onMenuItemClick(fragment.binding!!.toolbar.menu.findItem(IdRes.menu_save))
        waitFor { host.navController.currentDestination?.id != R.id.nav_audio_clip }
        assertNull(editor.selectedLiveData.value)
        assertNotNull(host.navController.currentDestination)
    }

    @Test
    fun backReturnsToTheScreenBeforeIt() {
        openCutter()
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { host.navController.currentDestination?.id == R.id.nav_tools }
        assertFalse(activity.isFinishing)
    }

    private fun probeDuration(f: File): Double {
        val p = ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", f.path).start()
        val out = p.inputStream.bufferedReader().readText().trim()
        p.waitFor()
        return out.toDouble()
    }

    private fun meanVolume(f: File, from: Double, length: Double): Double {
        // -ss before -i seeks the input. volumedetect reports on stderr, which is merged into
        // stdout here, and the !! fails if no mean_volume line appears.
        val p = ProcessBuilder("/usr/bin/ffmpeg", "-v", "info", "-ss", "$from", "-t", "$length", "-i", f.path,
            "-af", "volumedetect", "-f", "null", "-").redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        p.waitFor()
        return Regex("mean_volume: (-?[0-9.]+) dB").find(out)!!.groupValues[1].toDouble()
    }
}
