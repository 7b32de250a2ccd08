/*
 * Drives MainActivity under Robolectric through the export flow. Each test makes real media with
 * ffmpeg in a temporary folder, seeds the activity's EditorViewModel through startExport(), opens
 * the transcode destination, and pumps the main looper with runUntil() until the item states or
 * the navigation destination reach the expected point. setUp() registers output streams for
 * MediaStore video and audio ids 1 to 3, so every save's bytes land in the files in `stored`, and
 * written() reports which of them got data. Outputs are checked by running ffprobe and ffmpeg on
 * those files, which must be on the PATH.
 */
package com.fenvaro.videotoolui.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.feature.ui.EditorViewModel;
import app.media.MediaItem;
import app.media.MediaStatus;
import app.media.VideoItem;
import app.media.cache.MediaConfig;
import app.media3.Resolution;
import app.ui.adapters.TranscodeAdapter;

import com.fenvaro.audiotool.R;
import com.fenvaro.audiotool.ui.main.MainActivity;
import com.fenvaro.media.matrix.command.FFmpegCmd;
import com.google.android.material.appbar.MaterialToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The export screens, started the way the picker starts them: the picked items go into the
 * activity's EditorViewModel and the export destination is opened from MainActivity's nav host.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTranscodeFragmentTest {
    /**
     * Per-test temporary folder holding both the generated inputs and the stored outputs.
     */
    private File dir;
    /**
     * Six files, video then audio for each of ids 1 to 3.
     */
    private final List<File> stored = new ArrayList<>();
    private MainActivity activity;
    private NavController nav;
    private EditorViewModel vm;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("export").toFile();
        // The bytes each save writes into its MediaStore entry land in these files.
        for (int id = 1; id <= 3; id++) {
            File video = new File(dir, "stored-video-" + id);
            File audio = new File(dir, "stored-audio-" + id);
            stored.add(video);
            stored.add(audio);
            // An entry such as the video URI with id 1 writes into stored-video-1; only ids 1 to 3
            // are covered for each kind.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external_primary"), id), () -> open(video));
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri("external_primary"), id), () -> open(audio));
        }
        // Granted before the activity is built, so they are already in place while it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.POST_NOTIFICATIONS");
        // setup() runs the activity through create, start and resume; idle() then runs posted work
        // before the nav controller is looked up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        nav = ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getNavController();
        vm = new ViewModelProvider(activity).get(EditorViewModel.class);
    }

    /**
     * Wraps the checked exception because the supplier lambda cannot throw it.
     */
    private static FileOutputStream open(File file) {
        try {
            return new FileOutputStream(file);
        } catch (java.io.FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the tasks already due on the paused main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each lavfi source becomes its own input, so passing a testsrc and a sine source gives one
     * video stream and one audio stream.
     */
    private File media(String name, String... lavfi) throws Exception {
        File out = new File(dir, name);
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error"));
        for (String in : lavfi) {
            cmd.addAll(List.of("-f", "lavfi", "-i", in));
        }
        cmd.addAll(List.of("-y", out.getPath()));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    private static VideoItem video(File file, long durationMs) {
        // Uses a fixed 160x120 resolution and zero for the other numeric fields; the size is read
        // from the file.
        return new VideoItem(file.getPath(), "video/mp4", Uri.fromFile(file), durationMs, 0, file.length(), 0, new Resolution(160, 120), 0);
    }

    /** What the picker leaves in the activity's view model, then the export destination. */
    private void startExport(int toolType, int selectedIndex, MediaItem... items) {
        // Sets the tool type and index, applies the model's state to each item, publishes the
        // list, resets the selection, then navigates; the final idle() lets the destination
        // fragment be created.
        vm.setToolType(toolType);
        vm.setSelectedIndex(selectedIndex);
        for (MediaItem item : items) {
            vm.applyStateToItem(item);
        }
        // Publishes a fresh mutable list rather than the varargs array.
        vm.getMediaItems().setValue(new ArrayList<>(List.of(items)));
        vm.resetSelection();
        nav.navigate(R.id.nav_media_transcode);
        idle();
    }

    /**
     * The fragment currently shown by the nav host.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Runs the main looper until done, calling watch on each turn. */
    private void runUntil(BooleanSupplier done, Runnable watch) throws Exception {
        // Wall-clock cap of 90 s; the condition is checked first, so a condition already met ends
        // the loop at once.
        long end = System.currentTimeMillis() + 90_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            watch.run();
            // The real-time pause gives background ffmpeg work time to run, since idle() only runs
            // looper tasks.
            Thread.sleep(20);
        }
        idle();
        // Checks after a final idle(), so a state reached on the last turn still counts.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String ffprobe(File file, String entries) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.getPath()).start();
        // csv=p=0 prints one value per line; joining them gives, for a file with both streams,
        // "video,audio".
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim().replace("\n", ",");
        p.waitFor();
        return out;
    }

    private static double meanVolume(File file) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-").start();
        // volumedetect reports on stderr; the regex keeps the number after "mean_volume:", and
        // parseDouble throws if that line is missing.
        String log = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return Double.parseDouble(log.replaceAll("(?s).*mean_volume: (\\S+) dB.*", "$1"));
    }

    /**
     * Non-empty stored files are the saves that received bytes, in the order video 1, audio 1,
     * video 2, and so on.
     */
    private List<File> written() {
        List<File> files = new ArrayList<>();
        for (File f : stored) {
            if (f.length() > 0) {
                files.add(f);
            }
        }
        return files;
    }

    @Test
    public void convertVideoShowsEachItemsProgressAndSavesRealFiles() throws Exception {
        // Inputs of 2 s and 6 s; their outputs should add up to about 8000 ms.
        File a = media("a.mp4", "testsrc=duration=2:size=160x120:rate=25", "sine=duration=2");
        File b = media("b.mp4", "testsrc=duration=6:size=160x120:rate=25", "sine=duration=6");
        startExport(12544, -1, video(a, 2000), video(b, 6000));

        MediaTranscodeFragment fragment = (MediaTranscodeFragment) current();
        TextView count = fragment.binding.titleText;
        assertEquals(activity.getString(R.string.export_title_convert_video), fragment.binding.actionText.getText().toString());
        // The counter may already have advanced when first read, so any value from 0 to 2 is
        // accepted.
        assertTrue(count.getText().toString(), count.getText().toString().matches("Processed [0-2]/2"));
        List<MediaItem> rows = fragment.adapter.transcodeList;
        assertEquals(2, fragment.adapter.getItemCount());
        // Each row is numbered in the batch.
        RecyclerView list = fragment.binding.recyclerView;
        // Measuring and laying out the list creates view holders for both positions.
        list.measure(0, 0);
        list.layout(0, 0, 600, 1200);
        for (int i = 0; i < 2; i++) {
            TranscodeAdapter.TranscodeViewHolder row = (TranscodeAdapter.TranscodeViewHolder) list.findViewHolderForAdapterPosition(i);
            // Rows are named by their place in the batch, "1.mp4" and "2.mp4", not by the input
            // names.
            assertEquals((i + 1) + ".mp4", row.binding.artistView.getText().toString());
        }

        // Insertion-ordered sets record each distinct title and first-row state seen across looper
        // turns.
        Set<String> counts = new LinkedHashSet<>();
        Set<MediaStatus> states = new LinkedHashSet<>();
        runUntil(() -> nav.getCurrentDestination().getId() == R.id.nav_media_saved, () -> {
            // After navigation the current fragment can change or its binding can be null, so
            // sampling happens only while the transcode screen is live.
            if (current() instanceof MediaTranscodeFragment && ((MediaTranscodeFragment) current()).binding != null) {
                counts.add(((MediaTranscodeFragment) current()).binding.titleText.getText().toString());
                states.add(rows.get(0).getStatus());
            }
        });
        assertTrue(counts.toString(), counts.contains("Processed 1/2"));
        // Either is enough, because a short item may be first seen only after it has finished.
        assertTrue(states.toString(), states.contains(MediaStatus.STARTED) || states.contains(MediaStatus.FINISH));
        assertEquals(MediaStatus.FINISH, rows.get(0).getStatus());
        assertEquals(MediaStatus.FINISH, rows.get(1).getStatus());

        // Each output is a real video with sound, as long as its input, saved into the tool's folder.
        List<MediaItem> saved = vm.getPendingMediaList();
        assertEquals(2, saved.size());
        for (MediaItem item : saved) {
            assertTrue(item.getPath(), item.getPath().contains("ConvertVideo"));
            assertEquals("video/mp4", item.getMimeType());
        }
        List<File> files = written();
        assertEquals(2, files.size());
        long total = 0;
        for (File f : files) {
            assertEquals("video,audio", ffprobe(f, "stream=codec_type"));
            total += FFmpegCmd.INSTANCE.getMediaDuration(f.getPath());
            // The sound keeps its level.
            assertEquals(meanVolume(a), meanVolume(f), 1.0);
        }
        // 2000 + 6000 = 8000 ms, accepted between 7500 and 8500.
        assertTrue("durations " + total, total > 7500 && total < 8500);
    }

    @Test
    public void exitDialogCancelsTheRunningCommandAndReturns() throws Exception {
        // A 60 s 640x480 input, so the conversion is still running when back is pressed.
        File big = media("big.mp4", "testsrc=duration=60:size=640x480:rate=30", "sine=duration=60");
        VideoItem item = video(big, 60000);
        startExport(12548, -1, item);
        MediaTranscodeFragment fragment = (MediaTranscodeFragment) current();
        MediaItem row = fragment.adapter.transcodeList.get(0);
        // Waits until the command has started and reported progress, so the cancel hits a running
        // command.
        runUntil(() -> row.getStatus() == MediaStatus.STARTED && row.getProgress() > 0f, () -> { });

        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        Dialog dialog = fragment.getMediaViewModel().getDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Moves the looper's clock on one second before the confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(app.res.IdRes.ok_button).performClick();

        runUntil(() -> row.getStatus() == MediaStatus.CANCELED && nav.getCurrentDestination().getId() == R.id.nav_tools, () -> { });
        assertTrue(vm.getSelectedMediaList().isEmpty());
        // Nothing was saved, and the command really stopped: no half file is written later.
        Thread.sleep(1500);
        idle();
        assertTrue(written().toString() + vm.getPendingMediaList(), written().isEmpty());
        assertTrue(vm.getPendingMediaLiveData().getValue().isEmpty());
    }

    @Test
    public void unreadableInputFailsTheItemAndShowsTheFailureToast() throws Exception {
        File bad = new File(dir, "bad.mp4");
        // Text content, so the input cannot be read as media.
        Files.writeString(bad.toPath(), "not a video");
        VideoItem item = video(bad, 2000);
        startExport(12804, -1, item);
        // The export works on the copy the selection holds; the screen gives up and goes back.
        MediaItem row = vm.getSelectedMediaList().get(0);
        runUntil(() -> nav.getCurrentDestination().getId() == R.id.nav_tools, () -> { });
        assertEquals(MediaStatus.FAILED, row.getStatus());
        assertEquals(activity.getString(R.string.transcode_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(written().isEmpty());
    }

    @Test
    public void aFailedItemDoesNotStopTheNextOne() throws Exception {
        File bad = new File(dir, "bad.mp4");
        byte[] noise = new byte[4096];
        // Seed 1 gives the same 4 KB of noise on every run.
        new java.util.Random(1).nextBytes(noise);
        Files.write(bad.toPath(), noise);
        File good = media("good.mp4", "testsrc=duration=1:size=160x120:rate=25", "sine=duration=1");
        // Twice in one batch: each failure is followed by a good video.
        startExport(12544, -1, video(bad, 1000), video(good, 1000), video(bad, 1000), video(good, 1000));
        List<MediaItem> rows = vm.getSelectedMediaList();
        // Waits only on the last row; the next assertion checks that all four have settled.
        runUntil(() -> rows.get(3).getStatus() == MediaStatus.FINISH, () -> { });
        assertEquals(List.of(MediaStatus.FAILED, MediaStatus.FINISH, MediaStatus.FAILED, MediaStatus.FINISH),
                rows.stream().map(MediaItem::getStatus).collect(java.util.stream.Collectors.toList()));
        // Only the two good items write a stored file.
        assertEquals(2, written().size());
    }

    @Test
    public void savedScreenListsTheResultsUnderTheToolsTitleThenLeaves() throws Exception {
        File a = media("a.wav", "sine=duration=2");
        File b = media("b.wav", "sine=duration=1");
        MediaItem first = new MediaItem(a.getPath(), "audio/wav", Uri.fromFile(a), 2000, 0, a.length(), 1);
        MediaItem second = new MediaItem(b.getPath(), "audio/wav", Uri.fromFile(b), 1000, 0, b.length(), 1);
        startExport(12800, 0, first, second);
        runUntil(() -> nav.getCurrentDestination().getId() == R.id.nav_media_saved, () -> { });

        MediaSavedFragment saved = (MediaSavedFragment) current();
        assertEquals(activity.getString(R.string.media_saved_title), saved.binding.titleText.getText().toString());
        assertEquals(vm.getToolTitle(), saved.binding.subtitle.getText().toString());
        assertTrue(vm.getToolTitle().contains("ConvertAudio"));
        RecyclerView list = saved.binding.list;
        assertEquals(2, list.getAdapter().getItemCount());
        // Two children means both saved rows were laid out, not just counted by the adapter.
        assertEquals(2, list.getChildCount());
        for (File f : written()) {
            assertEquals("audio", ffprobe(f, "stream=codec_type"));
        }

        // "Add media" leaves for the home screen through the feature module.
        MaterialToolbar toolbar = saved.binding.toolbar;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returns true only when the menu handled the "add media" item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.add_media, 0));
        runUntil(() -> nav.getCurrentDestination().getId() == R.id.nav_tools, () -> { });
        assertTrue(vm.getPendingMediaList().isEmpty());
        // The export's cache folder is emptied once its screen is gone.
        File cache = new File(MediaConfig.INSTANCE.getCacheDir(activity));
        runUntil(() -> {
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(cache.toPath())) {
                return files.noneMatch(Files::isRegularFile);
            } catch (java.io.IOException e) {
                // A walk that fails, for example because the folder is already gone, counts as
                // empty.
                return true;
            }
        }, () -> { });

        // Back from the saved screen of a single export also returns home, with the lists cleared.
        startExport(12800, 0, new MediaItem(a.getPath(), "audio/wav", Uri.fromFile(a), 2000, 0, a.length(), 1));
        runUntil(() -> nav.getCurrentDestination().getId() == R.id.nav_media_saved, () -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Back from the saved screen, after the clock has moved one second.
        activity.getOnBackPressedDispatcher().onBackPressed();
        runUntil(() -> nav.getCurrentDestination().getId() == R.id.nav_tools, () -> { });
        assertTrue(vm.getPendingMediaList().isEmpty());
        assertTrue(vm.getSelectedMediaList().isEmpty());
    }
}
