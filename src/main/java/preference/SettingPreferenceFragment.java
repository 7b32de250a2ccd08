/*
 * A preference screen inflated from the settings XML. rootKey lets the same resource open at a
 * nested screen.
 */
package preference;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.fenvaro.audiotool.R;

/**
 * The settings rows, from res/xml/settings.xml.
 */
public final class SettingPreferenceFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);
    }
}
