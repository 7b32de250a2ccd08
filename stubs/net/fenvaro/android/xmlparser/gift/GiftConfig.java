// Stand-in for the maker's promotion SDK (not available): sets a promoted app's texts, with no
// translations of its own.
package net.fenvaro.android.xmlparser.gift;

import android.content.Context;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

public final class GiftConfig {
    private GiftConfig() {
    }

    public static Map<String, String> getTitleMap(Context context) {
        return Collections.emptyMap();
    }

    public static Map<String, String> getDescriptionMap(Context context) {
        return Collections.emptyMap();
    }

    public static void setGiftTitle(TextView view, Map<String, String> titles, String key, String fallback) {
        view.setText(titles.containsKey(key) ? titles.get(key) : fallback);
    }

    public static void setGiftDescription(TextView view, Map<String, String> descriptions, String key, String fallback) {
        view.setText(descriptions.containsKey(key) ? descriptions.get(key) : fallback);
    }
}
