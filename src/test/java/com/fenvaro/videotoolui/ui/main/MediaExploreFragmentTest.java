/*
 * Drives the media picker through the app under Robolectric. Once per class,
 * MediaStoreTestProvider.make is called for five files in three folders; each test then builds a
 * fresh MainActivity, taps a home tool card and works through the picker's folder list, selection
 * bar, search, back handling and confirm. The helpers tap and settle advance the main looper so
 * that clicks and animations take effect, and rows, row and texts find views by the text they
 * show. Results are read from the navigation destination and from the activity-scoped
 * EditorViewModel. setUp must run before any activity is built, because the picker reads the click
 * guard, the scan result, the provider and the permissions as it starts.
 */
package com.fenvaro.videotoolui.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The media picker, reached from a home tool card, over ffmpeg-made files in a test MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class MediaExploreFragmentTest {
    /**
     * The current test's activity; openTool replaces it, so a second openTool in one test works on
     * a new activity and every helper follows it.
     */
    private MainActivity activity;

    /**
     * Runs once for the class in a fresh temp directory: two videos under Movies, one under Camera
     * and two tones under Music, which give the counts asserted later, such as three video rows
     * and "Movies(2)".
     */
    @BeforeClass
    public static void makeMedia() throws Exception {
        File root = Files.createTempDirectory("picker").toFile();
        MediaStoreTestProvider.make(new File(root, "Movies"), "beach walk.mp4");
        MediaStoreTestProvider.make(new File(root, "Movies"), "city night.mp4");
        MediaStoreTestProvider.make(new File(root, "Camera"), "birthday.mp4");
        MediaStoreTestProvider.make(new File(root, "Music"), "tone one.wav");
        MediaStoreTestProvider.make(new File(root, "Music"), "tone two.wav");
    }

    @Before
    public void setUp() throws Exception {
        // ClickUtils keeps its last click time in a static field that outlives a test; zeroing it
        // keeps the first tap here from being dropped as a fast repeat.
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        // Robolectric's retriever reads none of the format probes, so every video format is taken
        // as supported, after the start-up scan has finished.
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms, for up to five seconds, until the start-up scan has stored a result;
        // if the deadline passes with none, the overwrite below still runs.
        while (app.media.cache.MediaConfig.INSTANCE.getScanResult() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Overwriting only after the wait keeps a late scan from replacing the full list of video
        // extensions.
        app.media.cache.MediaConfig.INSTANCE.setScanResult(app.media.cache.MediaConfig.INSTANCE.getVideoExtensions());
        // Registers the test provider under the "media" authority, so the picker's MediaStore
        // queries reach it.
        Robolectric.setupContentProvider(MediaStoreTestProvider.class, "media");
        // Grants all the media read permissions, including partial visual access, so the picker
        // lists items without asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
    }

    /** Starts the app, waits for the media, taps the tool card and waits for the picker's rows. */
    private void openTool(int card) throws Exception {
        // setup() moves the activity through create, start and resume, so the home cards exist
        // before the tap.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity.findViewById(card));
        // Rows load in the background, so this polls up to 300 times, each time sleeping 20 ms of
        // real time and advancing the looper 20 ms; the destination check then fails the test if
        // the card led elsewhere.
        for (int i = 0; i < 300 && rows(R.id.clip_second_list).size() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(R.id.nav_media_explore, nav().getCurrentDestination().getId());
    }

    /** A user's tap: later than the fast-click window, then the screen settles (animations end). */
    private void tap(View view) throws Exception {
        // 600 ms of looper time first puts this click past the fast-click window of the previous
        // tap. performClick returns false when no click listener is set, so the assert also
        // catches a tap on a dead view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(view.performClick());
        settle();
    }

    private void settle() throws Exception {
        Frames.settle(activity);
    }

    /**
     * Lists only the children the RecyclerView has laid out, not the adapter's count, and gives an
     * empty list when the view is not in the current layout.
     */
    private List<View> rows(int list) {
        RecyclerView rv = activity.findViewById(list);
        List<View> out = new ArrayList<>();
        if (rv == null) return out;
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /**
     * A row matches when any TextView in its subtree shows exactly the title; the first match
     * wins, and a miss fails with the list's resource entry name.
     */
    private View row(int list, String title) {
        for (View row : rows(list)) {
            if (texts(row).contains(title)) return row;
        }
        throw new AssertionError("no row " + title + " in " + activity.getResources().getResourceEntryName(list));
    }

    /**
     * Collects text depth first, the view itself included; EditText and Button count too, since
     * both extend TextView.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The navigation controller of the NavHostFragment held in fragment_container; the cast fails
     * if that container holds another fragment.
     */
    private NavController nav() {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getNavController();
    }

    /**
     * Scoped to the activity, so this is the same instance that fragments get when they also scope
     * the view model to the activity.
     */
    private EditorViewModel editor() {
        return new ViewModelProvider(activity).get(EditorViewModel.class);
    }

    /**
     * Titles in list order; the loop throws if the LiveData has no value yet.
     */
    private List<String> pickedTitles() {
        List<String> out = new ArrayList<>();
        for (MediaItem item : editor().getMediaItems().getValue()) out.add(item.getTitle());
        return out;
    }

    @Test
    public void foldersSelectionBarClearAndConfirmLeadToTheExportOfSeveralVideos() throws Exception {
        openTool(R.id.tool_convert_video);
        TextView folderTitle = activity.findViewById(R.id.explore_dir_selector);
        // Three rows: the convert tool lists the three videos and none of the two tones.
        assertEquals(3, rows(R.id.clip_second_list).size());

        // Folder selector: the list of folders, then one folder.
        tap(folderTitle);
        assertTrue(activity.findViewById(R.id.clip_list).isShown());
        tap(row(R.id.clip_list, "Movies"));
        assertFalse(activity.findViewById(R.id.clip_list).isShown());
        assertEquals("Movies(2)", folderTitle.getText().toString());
        assertEquals(2, rows(R.id.clip_second_list).size());

        // Two picks fill the selected bar and enable confirm.
        View confirm = activity.findViewById(R.id.clip_subtitle);
        // Confirm starts disabled while nothing is picked.
        assertFalse(confirm.isEnabled());
        tap(row(R.id.clip_second_list, "beach walk"));
        tap(row(R.id.clip_second_list, "city night"));
        assertTrue(confirm.isEnabled());
        // The selected bar opens the right-hand panel, whose thumbnail list holds one row per
        // pick.
        tap(activity.findViewById(R.id.explore_selected_bar));
        assertTrue(activity.findViewById(R.id.clip_panel_right).isShown());
        assertEquals(2, rows(R.id.clip_thumb_list).size());

        // Clearing asks first, then empties the selection and closes the sheet.
        tap(activity.findViewById(R.id.clip_left_label));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is found by searching every text under the dialog's root view, so its exact
        // place in the layout does not matter.
        assertTrue(texts(dialog.findViewById(R.id.confirm_message).getRootView()).contains(activity.getString(R.string.picker_clear_message)));
        tap(dialog.findViewById(R.id.ok_button));
        assertFalse(confirm.isEnabled());
        assertFalse(activity.findViewById(R.id.clip_panel_right).isShown());

        // Picked in reverse order, and pickedTitles is expected in the same order, city night then
        // beach walk, so the list follows tap order.
        tap(row(R.id.clip_second_list, "city night"));
        tap(row(R.id.clip_second_list, "beach walk"));
        tap(confirm);

        assertEquals(R.id.nav_media_list, nav().getCurrentDestination().getId());
        assertEquals(List.of("city night", "beach walk"), pickedTitles());
        // With several videos the list screen opens with no item selected (-1); the one-video test
        // expects index 0 instead.
        assertEquals(-1, editor().getSelectedIndex());
    }

    @Test
    public void theListOpensARowInTheEditorAndDeletesAnother() throws Exception {
        openTool(R.id.tool_convert_video);
        tap(row(R.id.clip_second_list, "city night"));
        tap(row(R.id.clip_second_list, "beach walk"));
        tap(activity.findViewById(R.id.clip_subtitle));
        // Confirm leads to the list screen, with one trim_list row per picked video.
        assertEquals(2, rows(R.id.trim_list).size());
        // The output format for the whole list.
        tap(row(R.id.trim_thumb_list, "mkv").findViewById(R.id.labelText));
        assertEquals("mkv", editor().getOutputFormatByAction(null));

        // A video row's more button opens it in the editor; Next keeps the edits and comes back.
        tap(row(R.id.trim_list, "city night").findViewById(R.id.more_button));
        assertEquals(R.id.nav_video_clip_editor, nav().getCurrentDestination().getId());
        // The editor is the primary navigation fragment of the host's child manager; its menu
        // handler is called directly instead of through a toolbar tap, and settle() then lets the
        // navigation back complete.
        VideoClipEditorFragment editorScreen = (VideoClipEditorFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager().getPrimaryNavigationFragment();
        ((TextView) editorScreen.requireView().findViewById(R.id.video_editor_name_edit)).setText("night");
        androidx.appcompat.widget.Toolbar toolbar = editorScreen.requireView().findViewById(R.id.video_editor_toolbar);
        editorScreen.onMenuItemClick(toolbar.getMenu().findItem(R.id.action_next));
        settle();
        assertEquals(R.id.nav_media_list, nav().getCurrentDestination().getId());
        // The edited name lands on item 0, because city night was picked first.
        assertEquals("night", editor().getMediaItems().getValue().get(0).getName());

        // The delete button removes beach walk from both the view model and the visible list.
        tap(row(R.id.trim_list, "beach walk").findViewById(R.id.media_list_delete));
        assertEquals(List.of("night"), pickedTitles());
        assertEquals(1, rows(R.id.trim_list).size());
    }

    @Test
    public void theListsScaleBarAndSpeedOptionsReachEveryItem() throws Exception {
        openTool(R.id.tool_video_compress);
        tap(row(R.id.clip_second_list, "city night"));
        tap(row(R.id.clip_second_list, "beach walk"));
        tap(activity.findViewById(R.id.clip_subtitle));
        android.widget.SeekBar bar = activity.findViewById(R.id.trim_seek_bar);
        // The compress tool's scale bar starts at 90.
        assertEquals(90, bar.getProgress());
        bar.setProgress(40);
        // setProgress alone does not fire onStopTrackingTouch, so the listener is called by hand,
        // as the release of a drag would; progress 40 is then expected to read 50% and to give
        // every row 80x60.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        settle();
        assertEquals("50%", ((TextView) activity.findViewById(R.id.trim_start_label)).getText().toString());
        for (View row : rows(R.id.trim_list)) assertTrue(texts(row).contains("80x60"));
        // The presets 1, 0.5 and 0.2 set the same scale.
        tap(rows(R.id.trim_track_list).get(2));
        for (View row : rows(R.id.trim_list)) assertTrue(texts(row).contains("32x24"));

        // A new activity for the speed tool, reached the same way; the helpers now read it.
        openTool(R.id.tool_video_speed);
        tap(row(R.id.clip_second_list, "city night"));
        tap(row(R.id.clip_second_list, "beach walk"));
        tap(activity.findViewById(R.id.clip_subtitle));
        // The first speed option is 0.5.
        tap(rows(R.id.trim_effect_list).get(0));
        // Each picked item is a VideoItem here, and the chosen speed is read back through
        // getScale, compared with zero tolerance.
        for (MediaItem item : editor().getMediaItems().getValue()) assertEquals(0.5f, ((app.media.VideoItem) item).getScale(), 0f);
    }

    @Test
    public void oneVideoToConvertGoesToTheVideoEditor() throws Exception {
        openTool(R.id.tool_convert_video);
        tap(row(R.id.clip_second_list, "birthday"));
        tap(activity.findViewById(R.id.clip_subtitle));

        assertEquals(R.id.nav_video_clip_editor, nav().getCurrentDestination().getId());
        assertEquals(List.of("birthday"), pickedTitles());
        // A lone video opens the editor with that video selected, index 0.
        assertEquals(0, editor().getSelectedIndex());
    }

    @Test
    public void singleTapOpensTheToolScreenOfAOneItemTool() throws Exception {
        openTool(R.id.tool_video_cutter);
        // No checkboxes and no selected bar in single-item mode.
        assertFalse(activity.findViewById(R.id.explore_selected_bar).isShown());
        tap(row(R.id.clip_second_list, "city night"));

        assertEquals(R.id.nav_video_clip_editor, nav().getCurrentDestination().getId());
        assertEquals(List.of("city night"), pickedTitles());
    }

    @Test
    public void singleTapOnAnAudioOpensTheAudioCutter() throws Exception {
        openTool(R.id.tool_audio_cutter);
        tap(row(R.id.clip_second_list, "tone two"));

        // An audio row in the audio cutter leads to the audio clip screen rather than the video
        // editor.
        assertEquals(R.id.nav_audio_clip, nav().getCurrentDestination().getId());
        assertEquals(List.of("tone two"), pickedTitles());
    }

    @Test
    public void mergeNeedsTwoFilesBeforeConfirmGoesOn() throws Exception {
        openTool(R.id.tool_audio_merger);
        View confirm = activity.findViewById(R.id.clip_subtitle);
        tap(row(R.id.clip_second_list, "tone one"));
        assertFalse(confirm.isEnabled());
        // performClick runs the listener even on a disabled view, so this tap reaches confirm's
        // handler, which is expected to show the minimum-selection toast and stay on the picker.
        tap(confirm);
        assertEquals(activity.getString(R.string.picker_min_selection, 2, activity.getString(R.string.picker_media_files)),
                ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.nav_media_explore, nav().getCurrentDestination().getId());

        tap(row(R.id.clip_second_list, "tone two"));
        tap(confirm);
        assertEquals(R.id.nav_media_list, nav().getCurrentDestination().getId());
        // Titles come back in tap order once two files allow confirm to go on.
        assertEquals(List.of("tone one", "tone two"), pickedTitles());
    }

    @Test
    public void searchFindsByTitleAndShowsTheNoResultView() throws Exception {
        openTool(R.id.tool_convert_video);
        tap(activity.findViewById(R.id.clip_preview_icon));
        assertTrue(activity.findViewById(R.id.clip_overlay).isShown());
        // The query field is taken by position, as the second child of the bottom bar, so a change
        // of layout there breaks the cast.
        EditText query = (EditText) ((android.view.ViewGroup) activity.findViewById(R.id.clip_bottom_bar)).getChildAt(1);

        // "NIGHT" is expected to find "city night", so the title search ignores case.
        query.setText("NIGHT");
        // Polls until exactly one result row shows, up to 100 rounds of 10 ms sleep and 20 ms of
        // looper time.
        for (int i = 0; i < 100 && rows(R.id.clip_effect_list).size() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(1, rows(R.id.clip_effect_list).size());
        assertTrue(texts(rows(R.id.clip_effect_list).get(0)).contains("city night"));
        // clip_animation is the no-result view: hidden while results exist and shown once "sunset"
        // matches no title.
        assertFalse(activity.findViewById(R.id.clip_animation).isShown());

        query.setText("sunset");
        for (int i = 0; i < 100 && !rows(R.id.clip_effect_list).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(rows(R.id.clip_effect_list).isEmpty());
        assertTrue(activity.findViewById(R.id.clip_animation).isShown());
    }

    @Test
    public void backClosesTheOpenOverlayThenLeavesThePicker() throws Exception {
        openTool(R.id.tool_convert_video);
        tap(activity.findViewById(R.id.explore_dir_selector));
        assertTrue(activity.findViewById(R.id.clip_list).isShown());

        // The first back only closes the folder list and stays on the picker; the second leaves
        // for the tools screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertFalse(activity.findViewById(R.id.clip_list).isShown());
        assertEquals(R.id.nav_media_explore, nav().getCurrentDestination().getId());

        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertEquals(R.id.nav_tools, nav().getCurrentDestination().getId());
    }
}
