package base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens: each names itself, and its ads pause while it is in the background.
 */
public abstract class BaseEditorFragment extends Fragment {
    public abstract String getScreenName();

    /** Pauses this screen's ads; screens that show ads override it. */
    public void pauseAds() {
    }

    /** The toolbar's navigation button; screens that have one override it. */
    public void onNavigateClick() {
    }

    @Override
    public void onPause() {
        pauseAds();
        super.onPause();
    }
}
