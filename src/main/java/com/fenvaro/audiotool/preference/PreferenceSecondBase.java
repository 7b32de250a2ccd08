/*
 * Preference whose only added behaviour is using pref_second_base as its row layout. Binding and
 * clicks are inherited from Preference.
 */
package com.fenvaro.audiotool.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.fenvaro.audiotool.R;

/**
 * Every constructor passes the same fixed value to setLayoutResource after the superclass constructor, however
 * the preference is created.
 */
public final class PreferenceSecondBase extends Preference {
    public PreferenceSecondBase(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // setLayoutResource is called after super, so it replaces any layout the Preference
        // constructor read from XML attributes or styles.
        super(context, attributeSet, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.pref_second_base);
    }

    public PreferenceSecondBase(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setLayoutResource(R.layout.pref_second_base);
    }

    public PreferenceSecondBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutResource(R.layout.pref_second_base);
    }

    /**
     * With no attributes, only the fixed layout set below applies.
     */
    public PreferenceSecondBase(Context context) {
        super(context);
        setLayoutResource(R.layout.pref_second_base);
    }
}
