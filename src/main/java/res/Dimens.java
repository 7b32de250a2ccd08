package res;

import com.fenvaro.audiotool.R;

/**
 * Dimensions of the timeline views.
 */
public final class Dimens {
    public static final int frame_item_width = R.dimen.frame_item_width;

    private Dimens() {
    }
}
