package util;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

/**
 * Finds the NavController of the activity's nav host, or null when the fragment is not attached
 * or the host is missing.
 */
public final class NavigationUtils {
    private NavigationUtils() {
    }

    public static NavController findNavController(Fragment fragment, int hostId) {
        if (fragment.getActivity() == null) {
            return null;
        }
        try {
            return Navigation.findNavController(fragment.requireActivity(), hostId);
        } catch (IllegalArgumentException | IllegalStateException e) {
            return null;
        }
    }
}
