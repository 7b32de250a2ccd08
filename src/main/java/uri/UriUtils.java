/*
 * Static check that a Uri is both hierarchical and absolute. It returns false for null.
 */
package uri;

import android.net.Uri;

public abstract class UriUtils {
    public static boolean isAbsoluteHierarchical(Uri uri) {
        if (uri != null && uri.isHierarchical() && uri.isAbsolute()) {
            return true;
        }
        return false;
    }
}
