// Stand-in for the maker's ad SDK helper (ad service, not rebuilt): no ads, no premium, no gifts.
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MenuItem;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

public final class AdHelper {
    private AdHelper() {
    }

    public static void pauseAds(Activity activity) {
    }

    public static void resumeAds(Activity activity) {
    }

    /** Unpaid: the stand-in never reports a purchase. */
    public static boolean isPremium() {
        return false;
    }

    public static boolean isGiftUnlocked() {
        return false;
    }

    public static void attachGiftView(Activity activity, MenuItem item, GiftSwitchView view) {
        item.setActionView(view);
    }

    public static void showDebugToast(Context context, String message) {
        Log.d("AdHelper", message);
    }
}
