/*
 * Settings row that shows a count badge. onBindViewHolder finds the badge view, saves it in
 * countView and calls updateCount. Callers can call updateCount again later to refresh the badge
 * from RecommendUtils.
 */
package com.fenvaro.audiotool.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.fenvaro.audiotool.R;

import recommend.RecommendUtils;

public final class PreferenceRecommend extends Preference {
    /**
     * Null until the first bind, then the view from the most recent bind.
     */
    public TextView countView;

    /**
     * Every constructor passes the same value to setLayoutResource, so the setting does not depend on how the
     * preference is created.
     */
    public PreferenceRecommend(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.pref_recommend);
    }

    public final void updateCount() {
        // Before any bind, the field is null and the method does nothing.
        TextView textView = this.countView;
        if (textView != null) {
            // The badge shows only when not dismissed and the count is positive. For example, a
            // count of 3 shows "3", while a count of 0 or a dismissed state hides the badge with
            // GONE. getCount is read twice.
            if (!RecommendUtils.isDismissed() && RecommendUtils.getCount() > 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(RecommendUtils.getCount()));
                return;
            }
            textView.setVisibility(View.GONE);
        }
    }

    @Override // androidx.preference.Preference
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The cast assumes the view with this id is a TextView. If the layout has no such id, the
        // field becomes null and updateCount does nothing.
        this.countView = (TextView) holder.findViewById(R.id.update_text_view);
        updateCount();
    }

    public PreferenceRecommend(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setLayoutResource(R.layout.pref_recommend);
    }

    public PreferenceRecommend(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutResource(R.layout.pref_recommend);
    }

    public PreferenceRecommend(Context context) {
        super(context);
        setLayoutResource(R.layout.pref_recommend);
    }
}
