package com.fenvaro.audiotool.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/**
 * Every constructor passes the same fixed value to setLayoutResource after the superclass constructor, however
 * the preference is created.
 */
public final class PreferenceTurnBase extends Preference {
    public PreferenceTurnBase(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        setLayoutResource(2131558594);
    }

    public PreferenceTurnBase(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setLayoutResource(2131558594);
    }

    public PreferenceTurnBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutResource(2131558594);
    }

    public PreferenceTurnBase(Context context) {
        super(context);
        setLayoutResource(2131558594);
    }
}
