/*
 * Constant aliases for dimension resource ids, so callers need not import R.
 */
package res;

import com.fenvaro.audiotool.R;

/**
 * Dimensions of the timeline views.
 */
public final class Dimens {
    public static final int frame_item_width = R.dimen.frame_item_width;
    public static final int dialogHeight = R.dimen.clip_dialog_height;
    /**
     * Same resource as dialogHeight.
     */
    public static final int music_dialog_height = R.dimen.clip_dialog_height;

    private Dimens() {
    }
}
