package com.fenvaro.audiotool.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.fenvaro.audiotool.R;

/**
 * The constructor passes a fixed value to setLayoutResource after the superclass constructor runs.
 */
public final class PreferenceBase extends Preference {
    public PreferenceBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutResource(R.layout.pref_base);
    }
}
