package res;

import com.fenvaro.audiotool.R;

/**
 * View ids the volume dialog reacts to.
 */
public final class IdRes {
    public static final int percentCancel = R.id.percentCancel;
    public static final int percentConfirm = R.id.percentConfirm;
    public static final int percentDecrease = R.id.percentDecrease;
    public static final int percentIncrease = R.id.percentIncrease;
    public static final int page_list_app_bar = R.id.page_list_app_bar;
    public static final int page_list_toolbar = R.id.page_list_toolbar;
    public static final int page_list_first_text = R.id.page_list_first_text;
    public static final int page_list_recycler = R.id.page_list_recycler;
    public static final int page_list_image = R.id.page_list_image;
    public static final int page_list_second_recycler = R.id.page_list_second_recycler;
    public static final int toolbar_list_app_bar = R.id.toolbar_list_app_bar;
    public static final int toolbar_list_toolbar = R.id.toolbar_list_toolbar;
    public static final int toolbar_list_text = R.id.toolbar_list_text;
    public static final int list_title = R.id.list_title;
    public static final int toolbar_list_recycler = R.id.toolbar_list_recycler;
    public static final int simple_list_app_bar = R.id.simple_list_app_bar;
    public static final int simple_list_toolbar = R.id.simple_list_toolbar;
    public static final int simple_list_action_text = R.id.simple_list_action_text;
    public static final int simple_list_recycler = R.id.simple_list_recycler;
    public static final int addMedia = R.id.add_media;

    private IdRes() {
    }
}
