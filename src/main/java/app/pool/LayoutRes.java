package app.pool;

import com.fenvaro.audiotool.R;

/**
 * Layout resources of the saved-media, explore and list screens.
 */
public final class LayoutRes {
    public static final int toolbar_list = R.layout.fragment_media_saved;
    public static final int clip_list = R.layout.fragment_media_explore;
    public static final int trim_seek = R.layout.fragment_media_list;

    private LayoutRes() {
    }
}
