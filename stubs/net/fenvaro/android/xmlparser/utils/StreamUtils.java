// Stand-in for the maker's SDK (not available): opens an app's store page.
package net.fenvaro.android.xmlparser.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class StreamUtils {
    private StreamUtils() {
    }

    /** The id may carry a query after it, e.g. "pkg&referrer=...". */
    public static void openMarket(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
