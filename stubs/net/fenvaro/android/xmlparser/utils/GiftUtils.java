// Stand-in for the maker's promotion SDK (not available): promotions are off.
package net.fenvaro.android.xmlparser.utils;

import android.app.Activity;

public final class GiftUtils {
    private GiftUtils() {
    }

    public static boolean isGiftEnabled(Activity activity) {
        return false;
    }
}
