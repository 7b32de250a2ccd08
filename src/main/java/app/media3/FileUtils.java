package app.media3;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * File and folder helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** A name a file can take: not empty, not "." or "..", no path or reserved character, at most 255 bytes. */
    public static boolean isValidFileName(String name) {
        if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")) {
            return false;
        }
        return name.matches("[^\\\\/:*?\"<>|\\x00-\\x1f]+") && name.getBytes(java.nio.charset.StandardCharsets.UTF_8).length <= 255;
    }

    /** The file path behind a file or MediaStore uri; null when it cannot be resolved. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The app's cache folder on internal storage. */
    public static String getAppCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /** A sub-folder of the app's external cache, created if needed; null without external storage. */
    public static File getExternalCacheDir(Context context, String name) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            return null;
        }
        File dir = new File(root, name);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /** Deletes a folder with everything in it. */
    public static void deleteFolder(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        dir.delete();
    }

    /** rel under base, e.g. ("/sdcard", "Music/App") gives /sdcard/Music/App; the folder is created if needed. */
    public static File buildFile(String base, String rel) {
        File dir = new File(base, rel);
        dir.mkdirs();
        return dir;
    }

    /** title, or title_1, title_2 ... when dir already holds a file of that name with extension ext. */
    public static String getAvailableFileName(String dir, String title, String ext) {
        String name = title;
        for (int i = 1; new File(dir, name + "." + ext).exists(); i++) {
            name = title + "_" + i;
        }
        return name;
    }
}
