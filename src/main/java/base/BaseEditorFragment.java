package base;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens: each names itself, and its ads pause while it is in the background.
 */
public abstract class BaseEditorFragment extends Fragment {
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            onBackPressed();
        }
    };

    public abstract String getScreenName();

    /** Pauses this screen's ads; screens that show ads override it. */
    public void pauseAds() {
    }

    /** The toolbar's navigation button; screens that have one override it. */
    public void onNavigateClick() {
    }

    /** System back while this screen is shown; by default the activity's usual back runs. */
    public void onBackPressed() {
        backCallback.setEnabled(false);
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
        backCallback.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public void onPause() {
        pauseAds();
        super.onPause();
    }
}
