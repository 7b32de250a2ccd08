package base;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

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

    /** The system back button while this screen is shown: up, or out of the activity from its first screen. */
    public void onBackPressed() {
        if (!NavHostFragment.findNavController(this).navigateUp()) {
            requireActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        pauseAds();
        super.onPause();
    }
}
