package app.pool;

import com.fenvaro.audiotool.R;

/**
 * View ids of the timeline editor layout.
 */
public final class IdRes {
    public static final int timeline_app_bar = R.id.timeline_app_bar;
    public static final int timeline_toolbar = R.id.timeline_toolbar;
    public static final int timeline_toolbar_title = R.id.timeline_toolbar_title;
    public static final int timeline_range_view = R.id.timeline_range_view;
    public static final int timeline_range_text = R.id.timeline_range_text;
    public static final int timeline_step_start = R.id.timeline_step_start;
    public static final int timeline_step_end = R.id.timeline_step_end;
    public static final int timeline_card_icon = R.id.timeline_card_icon;
    public static final int timeline_card_text = R.id.timeline_card_text;
    public static final int timeline_second_card_icon = R.id.timeline_second_card_icon;
    public static final int timeline_second_card_text = R.id.timeline_second_card_text;
    public static final int timeline_guideline = R.id.timeline_guideline;

    private IdRes() {
    }
}
