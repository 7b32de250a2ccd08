/*
 * Exercises the My works screen, MediaStoreFragment, against TestMediaStore under Robolectric.
 * Before each test, ffmpeg renders a three-second video, a one-second AAC clip and a one-second
 * GIF into the output folders the app's module reports, each gets a store row, permissions are
 * granted, and the works icon opens the screen, which must show three rows. Tests act as a user
 * through row taps, popup menus, dialogs and the selection toolbar, then check files on disk,
 * rows, dialogs, toasts, started intents and the destination. idle and waitFor step the main
 * looper one second at a time, which lets background work post its results and also clears the
 * app's fast-click guard between taps.
 */
package com.fenvaro.videotoolui.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.dialog.MessageDialog;
import app.dialog.RenameFileDialog;
import app.feature.ui.EditorViewModel;
import app.media3.DurationFormat;
import com.fenvaro.audiotool.R;
import com.fenvaro.audiotool.ui.main.MainActivity;
import com.fenvaro.videotoolui.ui.dialog.ImageDialog;
import com.fenvaro.videotoolui.ui.dialog.MusicDialog;
import com.fenvaro.videotoolui.ui.dialog.VideoDialog;
import com.fenvaro.videotoolui.ui.view.ControlView;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My works opened from the home toolbar, over outputs that earlier exports left in the tools'
 * folders and that the test MediaStore lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaStoreFragmentTest {
    private MainActivity activity;
    /**
     * The outputs are made anew for each test; the rename and delete tests move or remove them on
     * disk.
     */
    private File video;
    private File audio;
    private File gif;
    /**
     * The row URI TestMediaStore.add gave for the video; the share test expects exactly this URI
     * as the stream.
     */
    private Uri videoUri;

    private static File ffmpeg(File out, String... args) throws Exception {
        out.getParentFile().mkdirs();
        // Four fixed slots, the caller's args, then the output path: five more than args, so eight
        // args give a 13-element array with the path at index 12.
        String[] cmd = new String[args.length + 5];
        cmd[0] = "/usr/bin/ffmpeg";
        // -y lets ffmpeg overwrite a file left by an earlier test instead of stopping to ask.
        cmd[1] = "-y";
        cmd[2] = "-loglevel";
        cmd[3] = "error";
        System.arraycopy(args, 0, cmd, 4, args.length);
        cmd[cmd.length - 1] = out.getPath();
        // Needs ffmpeg at /usr/bin; output goes to the test's own streams, and a run over 60
        // seconds or a nonzero exit fails the test.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        return out;
    }

    @Before
    public void exportsAndOpenWorks() throws Exception {
        // TestMediaStore.rows is static and outlives each test, so it is emptied before new rows
        // go in.
        TestMediaStore.rows.clear();
        // The fast-click guard keeps the last tap time of an earlier test, whose clock ran ahead.
        java.lang.reflect.Field lastClick = app.util.ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // A synthetic 160x120 test pattern at 10 frames per second for three seconds, matching the
        // 3000 ms duration given to the store below.
        video = ffmpeg(new File(outputDir("VideoCutter"), "cut.mp4"),
                "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "3", "-pix_fmt", "yuv420p");
        audio = ffmpeg(new File(outputDir("AudioCutter"), "clip.m4a"),
                "-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-c:a", "aac");
        gif = ffmpeg(new File(outputDir("VideoGif"), "anim.gif"),
                "-f", "lavfi", "-i", "testsrc=size=64x48:rate=5", "-t", "1");
        // The last argument is false for the app's own outputs; the consent test passes true for a
        // file the app does not own.
        videoUri = TestMediaStore.add("video", video, "video/mp4", 3000, false);
        TestMediaStore.add("audio", audio, "audio/mp4", 1000, false);
        TestMediaStore.add("images", gif, "image/gif", 1000, false);
        // Registered under MediaStore.AUTHORITY, so the screen's resolver queries for media reach
        // TestMediaStore.
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        // Both the media permissions and the legacy storage ones are granted, so the screen can
        // read and delete without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The editors are other screens: a blank one stands in while their classes are absent.
        activity.getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @Override
            public Fragment instantiate(ClassLoader loader, String className) {
                try {
                    return super.instantiate(loader, className);
                } catch (Fragment.InstantiationException e) {
                    return new Fragment();
                }
            }
        });
        // A second of looper time first, so the fast-click guard accepts the tap on the works
        // icon.
        idle();
        activity.findViewById(R.id.works_icon).performClick();
        // Waits until the current destination is MediaStoreFragment with a view and a list of
        // three rows, one per output.
        waitFor(() -> store() != null && items() != null && items().getChildCount() == 3);
    }

    /** The tool's output folder as the app's module lists it (MediaConfig paths, fixed once per run). */
    private static String outputDir(String tool) {
        // Takes the first module item whose dir ends with "/" plus the tool name; the slash keeps
        // "/x/MyVideoCutter" from matching "VideoCutter". A tool with no item fails with its name.
        for (Object item : app.feature.module.ModuleProviderLoader.createProvider().getModule().getItems()) {
            String dir = ((app.feature.ui.QueryObject) item).dir;
            if (dir.endsWith("/" + tool)) {
                return dir;
            }
        }
        throw new AssertionError(tool);
    }

    /** Lets a second past, so the app's fast-click guard accepts the next tap. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 20 ms real sleep plus a second of looper time: the sleep lets
        // background threads finish, and the looper time runs what they post. The final assert
        // fails if the condition still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private Fragment shown() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The primary navigation fragment of the host's child manager is the screen at the current
        // destination.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private MediaStoreFragment store() {
        // Null while another screen is current; conditions test it before calling items(), which
        // dereferences it.
        return shown() instanceof MediaStoreFragment ? (MediaStoreFragment) shown() : null;
    }

    private int destination() {
        // Throws if no screen is shown, since the controller is looked up from it.
        return NavHostFragment.findNavController(shown()).getCurrentDestination().getId();
    }

    private RecyclerView items() {
        View view = store().getView();
        // Null before the fragment has created its view.
        return view == null ? null : view.findViewById(R.id.page_list_second_recycler);
    }

    private String groupTitle() {
        return ((TextView) store().getView().findViewById(R.id.store_art_spinner_title)).getText().toString();
    }

    /**
     * Matches the row title exactly, such as "cut" for cut.mp4, and returns null on a miss, so
     * waitFor can test for a row's absence.
     */
    private View row(String title) {
        RecyclerView list = items();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.store_item_title);
            if (title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Searches depth first for the first ListView, which is where the popup menu keeps its items.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the row's menu button and picks the item, as a user does. */
    private void rowAction(String title, int menuId) {
        // Idles before and after each step so the fast-click guard accepts the next one. Items are
        // matched by id through the adapter's MenuItem objects; performItemClick with the
        // adapter's own view runs the popup's item listener. A missing id fails with that id.
        idle();
        row(title).findViewById(R.id.item_action).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = listIn(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == menuId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + menuId);
    }

    private void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idle();
        // The ok button is found through app.res.IdRes rather than this module's R.
        dialog.findViewById(app.res.IdRes.ok_button).performClick();
        idle();
    }

    @Test
    public void browse_groupsAndAll_chosenGroupShowsItsItems_emptyShowsTheEmptyView() throws Exception {
        // "All" plus the number of items in parentheses.
        assertEquals(activity.getString(R.string.all_media) + "(3)", groupTitle());
        // The parent of the empty text is the container the screen toggles; it stays INVISIBLE
        // while items exist.
        View empty = (View) store().getView().findViewById(R.id.store_empty_text).getParent();
        assertEquals(View.INVISIBLE, empty.getVisibility());
        assertNotNull(row("cut"));
        assertNotNull(row("clip"));
        assertNotNull(row("anim"));

        store().getView().findViewById(R.id.store_art_spinner_title).performClick();
        idle();
        RecyclerView panel = store().getView().findViewById(R.id.page_list_recycler);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // "All" and one group per tool that has outputs.
        assertEquals(4, panel.getAdapter().getItemCount());
        View audioGroup = null;
        for (int i = 0; i < panel.getChildCount(); i++) {
            // Only laid-out children are searched; the audio cutter group is found by its shown
            // title.
            TextView title = panel.getChildAt(i).findViewById(R.id.arts_select_title);
            if (activity.getString(R.string.works_audio_cutter).equals(title.getText().toString())) {
                audioGroup = panel.getChildAt(i);
            }
        }
        assertNotNull(audioGroup);
        audioGroup.performClick();
        waitFor(() -> groupTitle().equals(activity.getString(R.string.works_audio_cutter) + "(1)"));
        waitFor(() -> items().getChildCount() == 1 && row("clip") != null);

        // All outputs gone from the library: "All" is empty and the empty view shows.
        TestMediaStore.rows.clear();
        // After the store is emptied, one change notice on the audio collection is enough for the
        // screen to reload, and the title is expected back on "All" with 0.
        activity.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        waitFor(() -> groupTitle().equals(activity.getString(R.string.all_media) + "(0)"));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, items().getChildCount());
    }

    @Test
    public void preview_gifOpensTheImageDialog_audioOpensThePlayerDialog() throws Exception {
        idle();
        // A tap on a GIF row's content opens the image dialog, titled with the file's base name.
        row("anim").findViewById(R.id.item_content).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ImageDialog && dialog.isShowing());
        assertEquals("anim", ((TextView) dialog.findViewById(R.id.image_dialog_title)).getText().toString());
        dialog.dismiss();

        rowAction("clip", R.id.menu_preview);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MusicDialog && dialog.isShowing());
        // The player's duration text is expected to match the app's formatter for 1000 ms, the
        // clip's length.
        assertEquals(DurationFormat.formatDuration(1000L, false),
                ((TextView) dialog.findViewById(R.id.player_duration)).getText().toString());
        dialog.dismiss();
    }

    @Test
    public void preview_videoPlaysInTheVideoDialog_pauseAndSeekTakeEffect() throws Exception {
        idle();
        row("cut").findViewById(R.id.item_content).performClick();
        idle();
        VideoDialog dialog = (VideoDialog) ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.video_dialog_seek_bar);
        ControlView control = dialog.findViewById(R.id.video_dialog_control);
        // The seek bar's maximum is the video's length in milliseconds.
        assertEquals(3000, bar.getMax());
        // Prepared on the file: paused at the start, the control offers play.
        waitFor(() -> dialog.player.getDuration2() == 3000 && !control.playing);
        control.toggleButton.performClick();
        waitFor(() -> control.playing && bar.getProgress() > 0 && bar.getProgress() < 3000);

        control.toggleButton.performClick();
        waitFor(() -> !dialog.playing);
        // While paused, the position and the bar must stay put across 300 ms of real time and a
        // second of looper time.
        long at = dialog.player.getPosition();
        Thread.sleep(300);
        idle();
        assertEquals(at, dialog.player.getPosition());
        assertEquals(at, bar.getProgress());
        // Paused, a tap on the video hides the play button and the next one brings it back to stay.
        for (int tap = 0; tap < 2; tap++) {
            // A second of looper time before each tap keeps the fast-click guard from dropping the
            // second tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            control.performClick();
        }
        // After three more seconds the play button is still visible, so it does not hide again on
        // its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, control.toggleButton.getVisibility());

        // A drag is played by calling the listener in order: start, a user-made change to 2000,
        // stop; the player then seeks to 2000 ms and the time label shows the formatted value.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(2000);
        drag.onProgressChanged(bar, 2000, true);
        drag.onStopTrackingTouch(bar);
        waitFor(() -> dialog.player.getPosition() == 2000);
        assertEquals(DurationFormat.formatDuration(2000L, false),
                ((TextView) dialog.findViewById(R.id.video_dialog_current_time)).getText().toString());
        dialog.dismiss();
    }

    @Test
    public void share_sendsTheStreamWithAReadGrantThroughAChooser() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4");
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "other.app";
        handler.activityInfo.name = "other.app.Share";
        // One activity is registered for SEND of video/mp4, so a lookup of share targets finds a
        // handler.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, handler);

        rowAction("cut", R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(videoUri, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/mp4", shared.getType());
        // Checks the read-grant bit, so the receiving app can open the content URI.
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void rename_renamesTheFile_emptyInvalidOrTakenNamesAreRefused() throws Exception {
        rowAction("cut", R.id.menu_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RenameFileDialog);
        EditText edit = dialog.findViewById(R.id.edit_text);
        View ok = dialog.findViewById(R.id.ok_button);
        // The dialog opens with the name without its extension.
        assertEquals("cut", edit.getText().toString());

        // An empty name disables ok before any click.
        edit.setText("");
        assertFalse(ok.isEnabled());

        // ".." is refused with a toast and the dialog stays open.
        edit.setText("..");
        idle();
        ok.performClick();
        assertEquals(activity.getString(R.string.invalid_file_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // taken.mp4 beside the video makes the name "taken" clash; the toast names the full file
        // name, extension added.
        File taken = new File(video.getParentFile(), "taken.mp4");
        assertTrue(taken.createNewFile());
        edit.setText("taken");
        idle();
        ok.performClick();
        assertEquals(activity.getString(R.string.file_already_exists, "taken.mp4"), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A space typed after a word stays for the next one.
        edit.setText("my ");
        edit.append("name");
        idle();
        ok.performClick();
        assertFalse(dialog.isShowing());
        File renamed = new File(video.getParentFile(), "my name.mp4");
        // The rename is checked both on disk and in the list after it reloads.
        waitFor(() -> renamed.exists() && !video.exists());
        waitFor(() -> row("my name") != null);
    }

    @Test
    public void info_showsTheItemDetails() {
        rowAction("cut", R.id.menu_info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
        // The info dialog shows the name with its extension, the full path and the MIME type.
        assertEquals("cut.mp4", ((TextView) dialog.findViewById(R.id.info_name)).getText().toString());
        assertEquals(video.getPath(), ((TextView) dialog.findViewById(R.id.info_path)).getText().toString());
        assertEquals("video/mp4", ((TextView) dialog.findViewById(R.id.info_type)).getText().toString());
        TextView ok = dialog.findViewById(R.id.ok_button);
        assertEquals(activity.getString(android.R.string.ok), ok.getText().toString());
        idle();
        ok.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void edit_opensTheVideoOrAudioEditorWithTheItem() throws Exception {
        EditorViewModel editor = new ViewModelProvider(activity).get(EditorViewModel.class);
        // Under Robolectric the app's format probe keeps no video format (closing an asset
        // descriptor fails), which leaves the editor no format columns; every format counts here.
        app.media.cache.MediaConfig config = app.media.cache.MediaConfig.INSTANCE;
        waitFor(() -> config.getScanResult() != null);
        config.setScanResult(config.getVideoExtensions());
        rowAction("clip", R.id.menu_edit);
        waitFor(() -> destination() == R.id.nav_audio_clip);
        assertEquals(12801, editor.getToolType());
        assertEquals(audio.getPath(), editor.getSelectedLiveData().getValue().getPath());

        // Going back to the works screen, the list must rebind before the video row can be used.
        NavHostFragment.findNavController(shown()).popBackStack();
        waitFor(() -> store() != null && items() != null && row("cut") != null);
        rowAction("cut", R.id.menu_edit);
        waitFor(() -> destination() == R.id.nav_video_clip_editor);
        assertEquals(12545, editor.getToolType());
        // The video goes into the media item list at index 0, while the audio came through the
        // selected LiveData.
        assertEquals(video.getPath(), editor.getMediaItems().getValue().get(0).getPath());
    }

    @Test
    public void delete_oneItem_removesTheFileAndItsRow() throws Exception {
        rowAction("cut", R.id.menu_delete);
        confirm();
        // Deleting one item removes its file and its row, and the count drops to 2 while the other
        // two files stay.
        waitFor(() -> !video.exists() && row("cut") == null);
        waitFor(() -> groupTitle().equals(activity.getString(R.string.all_media) + "(2)"));
        assertTrue(audio.exists() && gif.exists());
    }

    @Test
    public void delete_severalInSelectionMode_longPressSelectAllDelete() throws Exception {
        idle();
        // A long press enters selection mode with that one row selected.
        row("cut").performLongClick();
        idle();
        androidx.appcompat.widget.Toolbar toolbar = store().getView().findViewById(R.id.page_list_toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.store_select_all).isVisible());
        assertEquals(activity.getResources().getQuantityString(R.plurals.selected_count, 1, 1),
                ((TextView) store().getView().findViewById(R.id.page_list_first_text)).getText().toString());

        // Select all brings the count to 3 through the plural string.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.store_select_all, 0));
        idle();
        assertEquals(activity.getResources().getQuantityString(R.plurals.selected_count, 3, 3),
                ((TextView) store().getView().findViewById(R.id.page_list_first_text)).getText().toString());

        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.store_delete, 0));
        idle();
        confirm();
        waitFor(() -> !video.exists() && !audio.exists() && !gif.exists());
        waitFor(() -> items().getChildCount() == 0);
        // After the delete, selection mode ends and the delete action is hidden again.
        assertFalse(toolbar.getMenu().findItem(R.id.store_delete).isVisible());
    }

    @Test
    public void delete_fileTheAppDoesNotOwn_goesThroughTheConsentRequest() throws Exception {
        // A one-second video in the same output folder that the store row marks as not owned by
        // the app.
        File foreign = ffmpeg(new File(outputDir("VideoCutter"), "other.mp4"),
                "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "1", "-pix_fmt", "yuv420p");
        Uri foreignUri = TestMediaStore.add("video", foreign, "video/mp4", 1000, true);
        // A change notice on the video collection makes the screen reload and show a fourth row.
        activity.getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        waitFor(() -> items().getChildCount() == 4 && row("other") != null);

        rowAction("other", R.id.menu_delete);
        confirm();
        ShadowActivity.IntentSenderRequest request = null;
        // Polls up to 100 rounds for the IntentSender request the screen starts instead of
        // deleting the file itself, which must still exist.
        for (int i = 0; i < 100 && request == null; i++) {
            Thread.sleep(20);
            idle();
            request = shadowOf(activity).getLastIntentSenderRequest();
        }
        assertNotNull(request);
        assertTrue(foreign.exists());

        // The user allows it: the system deletes the file, and the screen finishes the action.
        TestMediaStore.rows.remove(TestMediaStore.find(foreignUri));
        foreign.delete();
        activity.getActivityResultRegistry().dispatchResult(request.requestCode, Activity.RESULT_OK, new Intent());
        waitFor(() -> row("other") == null && row("cut") != null);
        waitFor(() -> groupTitle().equals(activity.getString(R.string.all_media) + "(3)"));
    }
}
