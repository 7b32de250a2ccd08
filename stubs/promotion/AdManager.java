// Stand-in for the maker's promotion SDK (not available): no promoted apps, never premium; ads count
// as removed only once the coins dialog has set the flag.
package promotion;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class AdManager {
    public static String giftCachePath = "";

    private AdManager() {
    }

    public static List<GiftItem> getGiftList() {
        return Collections.emptyList();
    }

    public static boolean isPremium(Context context) {
        return false;
    }

    public static boolean isAdsRemoved(Context context) {
        return (boolean) PrefsUtils.get(context, "is_remove_ads", false);
    }

    public static String getReferrerTag() {
        return "";
    }
}
