/*
 * Static factories that wrap each home-screen action id in an ActionOnlyNavDirections, which
 * carries no arguments, for NavController.navigate.
 */
package nav;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.fenvaro.audiotool.R;

/**
 * The navigation graph's actions from the home screen.
 */
public final class NavActions {
    /**
     * Static methods only, so no instances.
     */
    private NavActions() {
    }

    public static NavDirections actionToSettings() {
        return new ActionOnlyNavDirections(R.id.action_to_settings);
    }

    public static NavDirections actionToArtsStore() {
        return new ActionOnlyNavDirections(R.id.action_to_arts_store);
    }

    public static NavDirections actionToEditorHome() {
        return new ActionOnlyNavDirections(R.id.action_to_editor_home);
    }

    public static NavDirections actionToVideoEditor() {
        return new ActionOnlyNavDirections(R.id.action_to_video_editor);
    }

    public static NavDirections actionToAudioTools() {
        return new ActionOnlyNavDirections(R.id.action_to_audio_tools);
    }

    public static NavDirections actionToVideoTools() {
        return new ActionOnlyNavDirections(R.id.action_to_video_tools);
    }
}
