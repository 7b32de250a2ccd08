// Stand-in for the maker's app-list SDK (promotes the maker's other apps; not available): keeps the
// state it is handed and shows nothing.
package applist;

import android.app.Activity;
import android.app.Application;

import com.fenvaro.audiotool.ui.main.AdEventListener;

import java.util.ArrayList;

public final class AppUtils {
    private static String listPath;
    private static FileSelectListener listener;
    private static final ArrayList<String> files = new ArrayList<>();

    private AppUtils() {
    }

    public static void loadAppList(Activity activity, String path) {
        listPath = path;
    }

    public static void setListener(Activity activity, FileSelectListener fileSelectListener) {
        listener = fileSelectListener;
    }

    public static void release(Application application) {
        listener = null;
    }

    public static void initAds(Activity activity, AdEventListener adEventListener) {
        adEventListener.onAdFailed("no ad");
    }

    public static void onResume(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode) {
    }

    public static void updateList(ArrayList<String> paths) {
        files.clear();
        files.addAll(paths);
    }

    public static void refresh(Activity activity) {
    }
}
