package res;

import com.fenvaro.audiotool.R;

/**
 * Layout resources the shared screens use.
 */
public final class LayoutRes {
    public static final int page_list = R.layout.fragment_media_store;
    public static final int simple_list = R.layout.fragment_media_transcode;

    private LayoutRes() {
    }
}
