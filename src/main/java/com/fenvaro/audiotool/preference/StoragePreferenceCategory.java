/*
 * PreferenceCategory that uses pref_storage_category for its own header row. The preferences
 * grouped under it keep their own layouts.
 */
package com.fenvaro.audiotool.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceCategory;

import com.fenvaro.audiotool.R;

/**
 * Every constructor passes the same fixed value to setLayoutResource after the PreferenceCategory constructor,
 * however the category is created.
 */
public final class StoragePreferenceCategory extends PreferenceCategory {
    public StoragePreferenceCategory(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // Set after the PreferenceCategory constructor, so a layout from XML attributes or styles
        // is replaced by pref_storage_category.
        super(context, attributeSet, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.pref_storage_category);
    }

    public StoragePreferenceCategory(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setLayoutResource(R.layout.pref_storage_category);
    }

    public StoragePreferenceCategory(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutResource(R.layout.pref_storage_category);
    }

    /**
     * Even without attributes, the header uses the fixed layout below.
     */
    public StoragePreferenceCategory(Context context) {
        super(context);
        setLayoutResource(R.layout.pref_storage_category);
    }
}
