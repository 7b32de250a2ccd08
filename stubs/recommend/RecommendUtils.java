// Stand-in for the maker's app-recommendation SDK (promotes the maker's other apps; not
// available): it has nothing to recommend.
package recommend;

public final class RecommendUtils {
    private RecommendUtils() {
    }

    public static boolean isDismissed() {
        return false;
    }

    public static int getCount() {
        return 0;
    }
}
