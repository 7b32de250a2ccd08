/*
 * Runs the audio merger, mixer and converter end to end under Robolectric, against ffmpeg-made
 * files served by the test media provider. Class setup fills the provider's static lists once.
 * Before each test the provider is registered, the first two new audio entries' output streams are
 * pointed at fresh files, and the media permissions are granted. A test opens a tool from its home
 * card, picks rows by title, confirms, and starts the export from the media list, then waits for
 * the saved screen. The files that received bytes are measured with ffprobe and ffmpeg's
 * volumedetect.
 */
package com.fenvaro.videotoolui.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.feature.ui.EditorViewModel;
import app.media.MediaItem;
import app.util.ClickUtils;
import com.fenvaro.audiotool.R;
import com.fenvaro.audiotool.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Audio merger, mixer and converter from their home cards: audio picked in the picker over a test
 * MediaStore of ffmpeg-made files ("tone": 2 s of sine, "quiet": 3 s of silence), exported for real
 * and checked with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioToolsTest {
    /**
     * Static and made once per class; both source files live under it.
     */
    private static File root;
    /**
     * Per test instance, so written only sees files registered for this test.
     */
    private final List<File> stored = new ArrayList<>();
    private MainActivity activity;

    @BeforeClass
    public static void makeMedia() throws Exception {
        root = Files.createTempDirectory("audio-tools").toFile();
        // Both static lists are emptied before this class adds its own files.
        MediaStoreTestProvider.VIDEOS.clear();
        MediaStoreTestProvider.AUDIOS.clear();
        MediaStoreTestProvider.make(new File(root, "Music"), "tone.wav");
        File quiet = new File(root, "Music/quiet.wav");
        // anullsrc gives 3 s of mono 44.1 kHz silence; a nonzero exit fails the whole class setup.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono", "-t", "3", "-y", quiet.getPath())
                .inheritIO().start().waitFor());
        MediaStoreTestProvider.AUDIOS.add(quiet);
    }

    @Before
    public void setUp() throws Exception {
        // The static last click time is zeroed by reflection before each test.
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        Robolectric.setupContentProvider(MediaStoreTestProvider.class, "media");
        // The bytes each save writes into its new MediaStore entry land in these files.
        for (int id = 1; id <= 2; id++) {
            // Ids 1 and 2 each get a supplier, enough for the two outputs of a two-file
            // conversion; nanoTime keeps file names apart between tests.
            File out = new File(root, "stored-" + System.nanoTime());
            stored.add(out);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri("external_primary"), id), () -> open(out));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.POST_NOTIFICATIONS");
    }

    /**
     * Wraps the checked exception, which the supplier lambda cannot throw.
     */
    private static FileOutputStream open(File file) {
        try {
            return new FileOutputStream(file);
        } catch (java.io.FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app, taps the tool card and waits for the picker's rows. */
    private void openTool(int card) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity.findViewById(card));
        // Polls up to 300 rounds of 20 ms, about 6 s, until the picker shows at least two rows;
        // after that the loop just ends and the destination is asserted either way.
        for (int i = 0; i < 300 && rows().size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(R.id.nav_media_explore, nav().getCurrentDestination().getId());
    }

    /** A user's tap, later than the fast-click window; then frames are drawn so animations end. */
    private void tap(View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // performClick returns true only when a click listener ran, so tapping a view without one
        // fails the test.
        assertTrue(view.performClick());
        Frames.settle(activity);
    }

    private List<View> rows() {
        RecyclerView rv = activity.findViewById(R.id.clip_second_list);
        List<View> out = new ArrayList<>();
        // A list not yet in the layout yields no rows instead of failing, which the polling in
        // openTool relies on.
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    private View row(String title) {
        return row(R.id.clip_second_list, title);
    }

    private View row(int list, String title) {
        RecyclerView rv = activity.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // The first row whose text views, searched recursively, include the exact title is
            // returned.
            if (texts(row).contains(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Texts are gathered depth-first, the view's own text before its children's.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private NavController nav() {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getNavController();
    }

    /**
     * Each call gets the same activity-scoped view model.
     */
    private EditorViewModel editor() {
        return new ViewModelProvider(activity).get(EditorViewModel.class);
    }

    /** Picks the titles in order, confirms, exports the list and waits for the saved screen. */
    private void pickAndExport(String... titles) throws Exception {
        pick(titles);
        exportList();
    }

    /** Picks the titles in order and confirms: the list of the picked files shows. */
    private MediaListFragment pick(String... titles) throws Exception {
        // Rows are tapped in the given order, which is the merge order the merger tests check.
        for (String title : titles) tap(row(title));
        // clip_subtitle acts as the picker's confirm, as the mixer test also shows.
        tap(activity.findViewById(R.id.clip_subtitle));
        assertEquals(R.id.nav_media_list, nav().getCurrentDestination().getId());
        return (MediaListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void exportList() throws Exception {
        MediaListFragment list = (MediaListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // The play button of the list's trim binding starts the export, which first opens the
        // transcode screen.
        tap(((app.ui.binding.TrimSeekBinding) androidx.databinding.DataBindingUtil.getBinding(list.requireView())).playButton);
        assertEquals(R.id.nav_media_transcode, nav().getCurrentDestination().getId());
        long end = System.currentTimeMillis() + 90_000;
        // Up to 90 s of wall-clock time is allowed for the export to reach the saved screen.
        while (nav().getCurrentDestination().getId() != R.id.nav_media_saved && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_media_saved, nav().getCurrentDestination().getId());
        Fragment saved = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // The saved screen must list one row per pending output.
        assertEquals(editor().getPendingMediaList().size(), ((MediaSavedFragment) saved).binding.list.getAdapter().getItemCount());
    }

    private List<File> written() {
        List<File> files = new ArrayList<>();
        for (File f : stored) {
            // Only outputs that received bytes count, kept in the order of ids 1 then 2.
            if (f.length() > 0) files.add(f);
        }
        return files;
    }

    private static String ffprobe(File file, String entries) throws Exception {
        // csv=p=0 prints bare values; the whole trimmed output is returned, one line per matching
        // stream.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        p.waitFor();
        return out;
    }

    private static double seconds(File file) throws Exception {
        return Double.parseDouble(ffprobe(file, "format=duration"));
    }

    /** The loudest sample, in dB, of the part of the file from start to start + 1 s. */
    private static double maxVolume(File file, int start) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-ss", String.valueOf(start), "-t", "1", "-i", file.getPath(),
                "-af", "volumedetect", "-f", "null", "-").start();
        // ffmpeg writes the volumedetect report to stderr, so that stream is read.
        String log = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        // (?s) lets . span lines, so the whole log is replaced by the captured number. Without a
        // match the log stays as it is and parseDouble throws.
        String value = log.replaceAll("(?s).*max_volume: (\\S+) dB.*", "$1");
        // Pure silence reports -inf, mapped to -200 so the below -60 checks hold.
        return value.equals("-inf") ? -200 : Double.parseDouble(value);
    }

    @Test
    public void mergerJoinsThePickedFilesInOrder() throws Exception {
        openTool(R.id.tool_audio_merger);
        // 2 s of tone plus 3 s of silence make the 5 s asserted below.
        pickAndExport("tone", "quiet");

        List<MediaItem> saved = editor().getPendingMediaList();
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getPath(), saved.get(0).getPath().contains("AudioMerger"));
        assertEquals(1, written().size());
        File out = written().get(0);
        assertEquals("mp3", ffprobe(out, "stream=codec_name"));
        assertEquals(5.0, seconds(out), 0.2);
        // The sound first, then the silence.
        assertTrue(maxVolume(out, 0) > -20);
        // Second 0 to 1 is tone, above -20 dB; second 3 to 4 falls inside the silence, which runs
        // from 2 s to 5 s.
        assertTrue(maxVolume(out, 3) < -60);
    }

    @Test
    public void aRowDraggedUpInTheListIsMergedFirst() throws Exception {
        openTool(R.id.tool_audio_merger);
        MediaListFragment list = pick("quiet", "tone");
        RecyclerView rv = list.requireView().findViewById(R.id.trim_list);
        assertEquals(2, rv.getChildCount());
        // onMove from position 1 to 0 puts tone ahead of quiet, so the result must match the
        // tone-first merge.
        new app.ui.touch.ItemTouch.Callback((app.ui.touch.ItemTouch.Listener) rv.getAdapter())
                .onMove(rv, rv.findViewHolderForAdapterPosition(1), rv.findViewHolderForAdapterPosition(0));
        exportList();

        File out = written().get(0);
        assertEquals(5.0, seconds(out), 0.2);
        assertTrue(maxVolume(out, 0) > -20);
        assertTrue(maxVolume(out, 3) < -60);
    }

    @Test
    public void mixerLastsAsLongAsTheLongestFile() throws Exception {
        openTool(R.id.tool_audio_mixer);
        // The mixed length is the longer input: max(3 s, 2 s) = 3 s.
        pickAndExport("quiet", "tone");

        List<MediaItem> saved = editor().getPendingMediaList();
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getPath(), saved.get(0).getPath().contains("AudioMixer"));
        assertEquals(1, written().size());
        File out = written().get(0);
        assertEquals("mp3", ffprobe(out, "stream=codec_name"));
        assertEquals(3.0, seconds(out), 0.2);
        // The tone is heard over the silence while it lasts.
        assertTrue(maxVolume(out, 0) > -30);
        // At 0 s the tone is playing; by 2 s its 2 s have ended and only silence is left.
        assertTrue(maxVolume(out, 2) < -60);
    }

    /** Converts the picked files to the format chosen for the tool; checks each output's codec. */
    private void convert(String format, String codec, String... titles) throws Exception {
        openTool(R.id.tool_convert_audio);
        // The picked list shows the format rows, and the row naming the format is tapped by its
        // label before the export.
        pick(titles);
        // The list's format options.
        tap(row(R.id.trim_thumb_list, format).findViewById(R.id.labelText));
        exportList();

        List<MediaItem> saved = editor().getPendingMediaList();
        assertEquals(titles.length, saved.size());
        for (MediaItem item : saved) {
            // Each saved path must name the converter and carry the chosen extension.
            assertTrue(item.getPath(), item.getPath().contains("ConvertAudio") && item.getPath().endsWith("." + format));
        }
        assertEquals(titles.length, written().size());
        double total = 0;
        for (File f : written()) {
            assertEquals(codec, ffprobe(f, "stream=codec_name"));
            total += seconds(f);
        }
        // Two files total 2 + 3 = 5 s; the single-file cases convert only the 2 s tone.
        assertEquals(titles.length == 2 ? 5.0 : 2.0, total, 0.2);
    }

    @Test
    public void converterWritesEachFileInTheChosenFormat() throws Exception {
        // Ogg output is checked for Vorbis audio.
        convert("ogg", "vorbis", "tone", "quiet");
    }

    @Test
    public void converterWritesAac() throws Exception {
        convert("aac", "aac", "tone");
    }

    @Test
    public void converterWritesWav() throws Exception {
        // wav output is checked as 16-bit little-endian PCM.
        convert("wav", "pcm_s16le", "tone");
    }

    @Test
    public void converterWritesMp3() throws Exception {
        convert("mp3", "mp3", "tone");
    }

    @Test
    public void mixerNeedsTwoFilesBeforeConfirmGoesOn() throws Exception {
        openTool(R.id.tool_audio_mixer);
        View confirm = activity.findViewById(R.id.clip_subtitle);
        tap(row("tone"));
        // One file is below the mixer's minimum of two, so confirm is disabled.
        assertFalse(confirm.isEnabled());
        // performClick still calls the listener of a disabled view, so the tap reaches the handler
        // that shows the toast, and the picker stays.
        tap(confirm);
        assertEquals(activity.getString(R.string.picker_min_selection, 2, activity.getString(R.string.picker_media_files)),
                ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.nav_media_explore, nav().getCurrentDestination().getId());
        // No save ran, so no output file received bytes.
        assertTrue(written().isEmpty());
    }
}
