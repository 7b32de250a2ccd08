// Stand-in for the maker's SDK privacy page (not available): opens the policy address in a browser.
package net.fenvaro.android.xmlparser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PrivacyActivity {
    private PrivacyActivity() {
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
