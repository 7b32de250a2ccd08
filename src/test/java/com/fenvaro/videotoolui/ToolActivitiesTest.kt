/*
 * End-to-end tests of the tool activities that take one media file from another app's intent.
 * setUp registers ToolMediaStore as the MediaStore provider and routes every inserted output row
 * with an id from 100 to 400 to a file in the temp directory. It also settles MediaConfig's format
 * scan before any activity starts. The helpers build real media with the system ffmpeg, start an
 * activity on the tool's intent, and poll with waitFor while idling the main looper until the
 * editor, export or saved screen appears. Each test reads the selected item and tool type from the
 * activity's EditorViewModel and drives the editor's menu. It then checks the written output with
 * ToolMediaStore.probe, or checks the activity's result and next started activity.
 */
package com.fenvaro.videotoolui

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.view.children
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.dialog.NameEditDialog
import app.feature.ui.EditorViewModel
import app.media.AudioItem
import app.media.VideoItem
import app.media.cache.MediaConfig
import app.timeline.DragMode
import app.util.ClickUtils
import res.IdRes as DialogIds
import com.fenvaro.audiotool.R
import com.fenvaro.audiotool.ui.main.MainActivity
import com.fenvaro.videotoolui.ui.main.AudioClipFragment
import com.fenvaro.videotoolui.ui.main.MediaSavedFragment
import com.fenvaro.videotoolui.ui.main.VideoClipEditorFragment
import com.fenvaro.videotoolui.ui.main.VideoGifFragment
import com.fenvaro.videotoolui.ui.view.CTimeStepView
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The tool activities started by another app with one media file: the file is looked up in
 * MediaStore, the tool's editor opens on it, and the export saves (or returns) the result.
 */
@RunWith(RobolectricTestRunner::class)
class ToolActivitiesTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own directory. The single
     * lookups of output files below rely on that.
     */
    private val dir: File = Files.createTempDirectory("tools").toFile()
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Every media and storage permission is granted before any activity starts, so no tool
        // stops at a permission request.
        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        // files is reached through the class and so outlives a test; clearing it first keeps
        // entries from an earlier test out of this one's lookups.
        ToolMediaStore.files.clear()
        // Registering under MediaStore.AUTHORITY makes the app's MediaStore queries and inserts
        // reach ToolMediaStore.
        Robolectric.setupContentProvider(ToolMediaStore::class.java, MediaStore.AUTHORITY)
        // The export inserts into MediaStore; each inserted entry's bytes land in a file here.
        for (id in 100L..400L) {
            // The same id in the video, audio or image collection maps to the same out(id) file.
            // An export inserted into any of them with an id in range writes its bytes there.
            for (uri in listOf(MediaStore.Video.Media.getContentUri("external_primary"),
                    MediaStore.Audio.Media.getContentUri("external_primary"), MediaStore.Images.Media.getContentUri("external_primary")))
                shadowOf(application.contentResolver).registerOutputStreamSupplier(ContentUris.withAppendedId(uri, id)) { FileOutputStream(out(id)) }
        }
        // Robolectric's MediaMetadataRetriever reads none of the format probes the app starts
        // with; Debian's ffmpeg writes all of them.
        val end = System.currentTimeMillis() + 10_000
        // Waits up to 10 s for the app's own scan, then overwrites the result with the known video
        // extensions, so later steps do not depend on what the scan found.
        while (MediaConfig.scanResult == null && System.currentTimeMillis() < end) Thread.sleep(20)
        MediaConfig.scanResult = MediaConfig.videoExtensions
    }

    /** Clicks are timed on the test clock, which starts again in every test: forget the last one. */
    @After
    fun forgetLastClick() {
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /**
     * Output files share the out prefix, which the saved-file lookups below filter on.
     */
    private fun out(id: Long) = File(dir, "out$id")

    private fun ffmpeg(name: String, vararg args: String): File {
        val f = File(dir, name)
        // -v error and -y are always added, so callers pass only inputs and codecs, and an
        // existing file is overwritten. A nonzero exit fails the test at once.
        val p = ProcessBuilder(listOf("/usr/bin/ffmpeg", "-v", "error") + args + listOf("-y", f.path)).inheritIO().start()
        assertEquals(0, p.waitFor())
        return f
    }

    /**
     * A 6 s 440 Hz tone encoded as MP3.
     */
    private fun tone() = ffmpeg("tone.mp3", "-f", "lavfi", "-i", "sine=frequency=440:duration=6", "-c:a", "libmp3lame")

    /**
     * A 4 s 320 by 240 H.264 clip with an AAC sine track; -shortest ends the file at the shorter
     * stream.
     */
    private fun video() = ffmpeg("clip.mp4", "-f", "lavfi", "-i", "testsrc=duration=4:size=320x240:rate=25",
        "-f", "lavfi", "-i", "sine=duration=4", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest")

    /**
     * Each turn advances the main looper by 100 ms of fake time and sleeps 20 ms of real time, so
     * ffmpeg and other background work can progress. cond is checked once more at the end, so a
     * timeout fails with a message.
     */
    private fun waitFor(ms: Long = 60_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", cond())
    }

    private fun editorOf(activity: AppCompatActivity) = ViewModelProvider(activity)[EditorViewModel::class.java]

    /**
     * The fragment currently shown in the tool's own nav host, or null before one is set.
     */
    private fun shown(activity: AppCompatActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.tool_nav_host) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /**
     * setClass points the intent at cls. When saved is given, the activity is created from that
     * Bundle.
     */
    private fun <T : AppCompatActivity> start(cls: Class<T>, intent: Intent, saved: Bundle? = null) =
        Robolectric.buildActivity(cls, intent.setClass(application, cls)).let { if (saved == null) it.setup() else it.setup(saved) }

    @Test
    fun audioCutterReturnsTheTrimmedFileToTheCaller() {
        val tone = tone()
        ToolMediaStore.add(tone)
        // With ask_result set, this test expects the activity to finish with a result uri.
        val activity = start(AudioClipActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(tone)).putExtra("ask_result", true)).get()
        val editor = editorOf(activity)
        // The file was found in MediaStore, with its real length, and the cutter opened on it.
        waitFor { shown(activity) is AudioClipFragment && (shown(activity) as AudioClipFragment).isPlaying }
        val item = editor.selectedLiveData.value as AudioItem
        assertEquals(tone.path, item.path)
        // Durations are in milliseconds: 6000 for the 6 s tone, within 100.
        assertEquals(6000.0, item.duration.toDouble(), 100.0)
        assertEquals(12801, editor.toolType)

        val cutter = shown(activity) as AudioClipFragment
        // Moves the range end with the fragment's drag callback. The 4 s output checked below
        // matches a range from 1000 to 5000 ms.
        cutter.onRangeDragging(DragMode.DRAGGING_RANGE_END, 0f, 0f, 1000f, 5000f, 1000f, 0f)
        // Saving waits until preview loading has finished and the preview hint is shown.
        waitFor { cutter.getClipViewModel().loading.value == false && cutter.previewHintShown }
        cutter.onMenuItemClick(cutter.binding!!.toolbar.menu.findItem(app.res.IdRes.menu_save))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as NameEditDialog
        dialog.findViewById<EditText>(DialogIds.editText)!!.setText("my cut")
        // 600 ms of fake time passes before OK is pressed, so the dialog's delayed work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        dialog.findViewById<Button>(DialogIds.okButton)!!.performClick()

        // The export screen saves the cut and hands its uri back.
        waitFor(120_000) { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val uri = shadowOf(activity).resultIntent.data!!
        // Removing the id leaves the audio collection uri, which shows the cut was inserted as
        // audio.
        assertEquals(MediaStore.Audio.Media.getContentUri("external_primary"), ContentUris.removeId(uri))
        // The range from 1000 to 5000 ms gives a 4 s file, with 0.15 s allowed either side.
        assertEquals(4.0, ToolMediaStore.probe(out(ContentUris.parseId(uri)), "format=duration").toDouble(), 0.15)
    }

    /** Opens the video cutter from a clip item, cuts 1..3 s, exports, and leaves from the saved screen. */
    private fun cutVideo(homeExtra: Boolean): Pair<VideoClipActivity, Intent?> {
        val video = video()
        // homeExtra travels as request_need_start_home_activity. The two callers below show it
        // decides whether MainActivity is started on leaving.
        val intent = Intent(Intent.ACTION_SEND).putExtra("is_tool_action", true).putExtra("request_need_start_home_activity", homeExtra)
        // The uri from ToolMediaStore.add goes in the intent's clip data, not its data.
        intent.clipData = ClipData.newRawUri("clip", ToolMediaStore.add(video))
        val activity = start(VideoClipActivity::class.java, intent).get()
        waitFor { shown(activity) is VideoClipEditorFragment && editorOf(activity).selectedLiveData.value != null }
        val item = editorOf(activity).selectedLiveData.value as VideoItem
        assertEquals(video.path, item.path)
        assertEquals(4000.0, item.duration.toDouble(), 100.0)

        val view = shown(activity)!!.requireView()
        // Lets the editor's delayed setup run before seeking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The second step view is set to 1000 ms and the first to 3000 ms. The 2 s output checked
        // below matches a cut from 1 to 3 s.
        view.findViewById<CTimeStepView>(R.id.video_editor_second_step)!!.postSeek(1000, true)
        view.findViewById<CTimeStepView>(R.id.video_editor_first_step)!!.postSeek(3000, true)
        shadowOf(Looper.getMainLooper()).idle()
        (shown(activity) as VideoClipEditorFragment).onMenuItemClick(view.findViewById<Toolbar>(R.id.video_editor_toolbar)!!.menu.findItem(R.id.action_next))
        waitFor(120_000) { shown(activity) is MediaSavedFragment }
        // single fails unless exactly one non-empty output exists, so this also checks the export
        // wrote one file.
        val saved = dir.listFiles()!!.single { it.name.startsWith("out") && it.length() > 0 }
        assertEquals(2.0, ToolMediaStore.probe(saved, "format=duration").toDouble(), 0.3)

        val savedScreen = shown(activity) as MediaSavedFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // add_media is the saved screen's menu action the test uses to leave the tool.
        assertTrue(savedScreen.binding.toolbar.menu.performIdentifierAction(R.id.add_media, 0))
        waitFor { activity.isFinishing }
        // nextStartedActivity is null when the activity started nothing on leaving.
        return activity to shadowOf(application).nextStartedActivity
    }

    @Test
    fun videoCutterExportsTheClipThenStartsHome() {
        val (_, started) = cutVideo(true)
        assertEquals(MainActivity::class.java.name, started!!.component!!.className)
    }

    @Test
    fun videoCutterWithoutStartHomeOnlyFinishes() {
        val (_, started) = cutVideo(false)
        assertEquals(null, started)
    }

    @Test
    fun videoToAudioOpensOnTheMediaPathAndSavesTheSound() {
        val video = video()
        ToolMediaStore.add(video)
        // media_path passes a plain file path. The file is still added to ToolMediaStore so the
        // lookup can find it.
        val activity = start(Video2AudioActivity::class.java, Intent().putExtra("media_path", video.path)).get()
        waitFor { shown(activity) is VideoClipEditorFragment && editorOf(activity).selectedLiveData.value != null }
        assertEquals(video.path, editorOf(activity).selectedLiveData.value!!.path)
        assertEquals(12804, editorOf(activity).toolType)
        // The editor is the tool's first screen: Up has nowhere to go within the tool.
        assertFalse(activity.onSupportNavigateUp())

        val view = shown(activity)!!.requireView()
        (shown(activity) as VideoClipEditorFragment).onMenuItemClick(view.findViewById<Toolbar>(R.id.video_editor_toolbar)!!.menu.findItem(R.id.action_next))
        waitFor(120_000) { shown(activity) is MediaSavedFragment }
        val saved = dir.listFiles()!!.single { it.name.startsWith("out") && it.length() > 0 }
        // probe returns the single line "audio", so the saved file holds one stream and it is
        // audio.
        assertEquals("audio", ToolMediaStore.probe(saved, "stream=codec_type"))
        assertEquals(4.0, ToolMediaStore.probe(saved, "format=duration").toDouble(), 0.3)
        // Back leaves the saved screen for the tool's editor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { shown(activity) is VideoClipEditorFragment }
    }

    @Test
    fun videoGifOpensOnTheGivenVideoAndSavesTheGif() {
        val video = video()
        // Here the MediaStore uri is the intent's data.
        val activity = start(VideoGifActivity::class.java, Intent(Intent.ACTION_VIEW, ToolMediaStore.add(video))).get()
        waitFor { shown(activity) is VideoGifFragment && editorOf(activity).selectedLiveData.value != null }
        assertEquals(video.path, editorOf(activity).selectedLiveData.value!!.path)
        assertEquals(12551, editorOf(activity).toolType)

        val gif = shown(activity) as VideoGifFragment
        gif.onMenuItemClick(gif.requireView().findViewById<Toolbar>(R.id.gif_toolbar)!!.menu.findItem(R.id.confirm))
        waitFor(120_000) { shown(activity) is MediaSavedFragment }
        val saved = dir.listFiles()!!.single { it.name.startsWith("out") && it.length() > 0 }
        // At the frame rate the screen shows selected.
        assertEquals("gif,320,240,10/1", ToolMediaStore.probe(saved, "stream=codec_name,width,height,r_frame_rate"))
        // The whole 4 s clip is kept, within 0.2 s.
        assertEquals(4.0, ToolMediaStore.probe(saved, "format=duration").toDouble(), 0.2)
        // Up leaves the saved screen for the tool's editor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (shown(activity) as MediaSavedFragment).binding.toolbar.children.first { it is ImageButton }.performClick()
        waitFor { shown(activity) is VideoGifFragment }
    }

    @Test
    fun toolTypeAndIndexSurviveRecreation() {
        val tone = tone()
        val first = start(AudioClipActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(tone)).putExtra("ask_result", true))
        waitFor { shown(first.get()) is AudioClipFragment }
        // 12800 differs from the 12801 the audio cutter sets at start. Reading it back after
        // recreation shows it came from the saved state.
        editorOf(first.get()).toolType = 12800
        val state = Bundle()
        // Writes the first activity's saved state into state, which the second start is then
        // given.
        first.saveInstanceState(state)
        // A new process: a new view model, filled from the intent and then from the saved state.
        val second = start(AudioClipActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(tone)), state).get()
        // The second intent has no ask_result, yet the tool type comes back as 12800 and the
        // selected index as 1.
        assertEquals(12800, editorOf(second).toolType)
        assertEquals(1, editorOf(second).selectedIndex)
        // Back in the tool's cutter ends the tool.
        waitFor { shown(second) is AudioClipFragment }
        second.onBackPressedDispatcher.onBackPressed()
        // isFinishing is already true right after the back press, with no further idling.
        assertTrue(second.isFinishing)
    }

    @Test
    fun mediaThatCannotBeFoundShowsTheFailureMessage() {
        // Nothing was added to ToolMediaStore in this test, so the lookup for this uri finds no
        // media.
        val missing = Uri.parse("content://media/external/video/media/99")
        val activity = start(VideoClipActivity::class.java, Intent(Intent.ACTION_VIEW, missing).putExtra("is_tool_action", true)).get()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.load_media_failed), ShadowToast.getTextOfLatestToast())
        // After the failure, nothing is selected.
        assertEquals(null, editorOf(activity).selectedLiveData.value)
    }
}
