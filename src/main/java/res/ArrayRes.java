package res;

import com.fenvaro.audiotool.R;

/**
 * Arrays of the editor's dialogs.
 */
public final class ArrayRes {
    public static final int supportedSizes = R.array.supported_sizes;

    private ArrayRes() {
    }
}
