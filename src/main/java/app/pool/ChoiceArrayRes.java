package app.pool;

import com.fenvaro.audiotool.R;

/**
 * Layout resources of the saved-media screen.
 */
public final class ChoiceArrayRes {
    public static final int toolbar_list = R.layout.fragment_media_saved;

    private ChoiceArrayRes() {
    }
}
