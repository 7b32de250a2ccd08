/*
 * Feature module that describes a media tool set named "CoMedia": it builds a list of tool
 * entries, opens the main activity and navigates to the tools screen. getItems builds the tool
 * list once through createTools and keeps it in a static field, so later calls and other instances
 * share the same list object. Each entry pairs a title resource with a label derived from an
 * output folder and a group number. initialize and registerNavigation act separately: one starts
 * MainActivity from a context, the other moves a NavController to the tools destination.
 */
package tools;

import app.feature.module.FeatureModule;

import app.media.cache.MediaConfig;

import app.feature.ui.QueryObject;

import util.ToolLabels;

import android.content.Context;
import android.content.Intent;

import androidx.navigation.NavOptions;
import androidx.navigation.NavController;

import com.fenvaro.audiotool.R;
import com.fenvaro.audiotool.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class CoMediaFeature implements FeatureModule {
    /**
     * Shared by every instance; null until the first getItems call fills it.
     */
    public static List cachedTools;

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getName() {
        return "CoMedia";
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public List getItems() {
        if (cachedTools == null) {
            // The list is built only on the first call; later calls return the same list,
            // including any changes made to it.
            cachedTools = createTools();
        }
        return cachedTools;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void initialize(Context context) {
        // With a null context the call does nothing and no activity is started.
        if (context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            // If MainActivity is already in the task, activities above it are closed and it comes
            // to the front instead of a second copy being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK lets startActivity work when the context is not an Activity, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void registerNavigation(NavController navController) {
        // popUpTo with inclusive true removes an existing nav_tools entry and everything above it,
        // and single top avoids stacking a second copy, so the back stack holds one tools screen.
        navController.navigate(R.id.nav_tools, null, new NavOptions.Builder()
                .setLaunchSingleTop(true).setPopUpTo(R.id.nav_tools, true)
                .setEnterAnim(R.anim.abc_grow_fade_in_from_bottom)
                .setExitAnim(R.anim.abc_fade_out)
                .setPopEnterAnim(R.anim.abc_fade_in)
                .setPopExitAnim(R.anim.abc_shrink_fade_out_from_bottom)
                .build());
    }

    public final List createTools() {
        // An anonymous ArrayList subclass filled in its instance initializer; every createTools
        // call returns a new list with the same twelve entries.
        return new ArrayList() {
            {
                // Every folder below comes from this single shared config object.
                MediaConfig config = MediaConfig.INSTANCE;

                // Each tool: title string, output folder, media group
                add(new QueryObject(R.string.works_video_cutter, ToolLabels.getLabel(config.getMoviesFullPath(), "VideoCutter"), 0));
                // Video tools take their label from the movies path and use group 0.
                add(new QueryObject(R.string.works_convert_video, ToolLabels.getLabel(config.getMoviesFullPath(), "ConvertVideo"), 0));
                add(new QueryObject(R.string.works_video_rotate, ToolLabels.getLabel(config.getMoviesFullPath(), "VideoRotate"), 0));
                add(new QueryObject(R.string.works_video_reverse, ToolLabels.getLabel(config.getMoviesFullPath(), "VideoReverse"), 0));
                add(new QueryObject(R.string.works_video_speed, ToolLabels.getLabel(config.getMoviesFullPath(), "VideoSpeed"), 0));
                add(new QueryObject(R.string.works_video_compress, ToolLabels.getLabel(config.getMoviesFullPath(), "VideoCompress"), 0));
                // From here the tools use the music path and group 1, including this one, which
                // starts from video but writes audio.
                add(new QueryObject(R.string.works_video_to_audio, ToolLabels.getLabel(config.getMusicFullPath(), "VideoToAudio"), 1));
                add(new QueryObject(R.string.works_convert_audio, ToolLabels.getLabel(config.getMusicFullPath(), "ConvertAudio"), 1));
                add(new QueryObject(R.string.works_audio_cutter, ToolLabels.getLabel(config.getMusicFullPath(), "AudioCutter"), 1));
                add(new QueryObject(R.string.works_audio_merger, ToolLabels.getLabel(config.getMusicFullPath(), "AudioMerger"), 1));
                add(new QueryObject(R.string.works_audio_mixer, ToolLabels.getLabel(config.getMusicFullPath(), "AudioMixer"), 1));
                // The GIF tool is the only entry built from the DCIM path and the only one in
                // group 2.
                add(new QueryObject(R.string.works_video_gif, ToolLabels.getLabel(config.getDcimFullPath(), "VideoGif"), 2));
            }
        };
    }
}
