/*
 * A fake media content provider for tests. It keeps rows as maps in one static list, shared by
 * every instance and by the tests, which fill it through add before the app runs. Query, delete
 * and update locate a single row through find, which matches the uri's kind segment and its
 * trailing id; query can also list a whole kind filtered by a path prefix. Delete and update call
 * refuseForeign before touching the list or the file, and each successful change sends
 * notifyChange for the uri.
 */
package com.fenvaro.videotoolui.ui.main;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "media" provider for tests: answers the app's MediaStore queries from real files, and
 * deletes and renames them as MediaStore does. A row marked foreign refuses changes with a
 * RecoverableSecurityException, as for a file the app does not own.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Rows leave this list only through delete, so entries from earlier adds stay visible to every
     * later query.
     */
    static final List<Map<String, Object>> rows = new ArrayList<>();
    /**
     * The counter only grows, so every uri handed out by add carries a different id.
     */
    private static long nextId = 1;

    /** Adds a file of the given kind ("video", "audio" or "images"); returns its content uri. */
    static Uri add(String kind, File file, String mimeType, long durationMs, boolean foreign) {
        Map<String, Object> row = new HashMap<>();
        // The first add gets id 1 and the next gets 2, which keeps ids unique within rows.
        long id = nextId++;
        row.put("kind", kind);
        // "foreign" is a private key, not a MediaStore column; query returns it only if a
        // projection names it.
        row.put("foreign", foreign);
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // Only the last extension is stripped: "clip.mp4" becomes "clip", "a.b.mp4" becomes "a.b",
        // and a name with no dot stays as it is.
        row.put(MediaStore.MediaColumns.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        // Both dates grow with the id, for example 3000 for id 3, so a later add always sorts as
        // newer.
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, id * 1000);
        row.put(MediaStore.MediaColumns.DATE_ADDED, id * 1000);
        row.put(MediaStore.MediaColumns.DURATION, durationMs);
        // Every row reports 160x120, whatever the file really holds.
        row.put(MediaStore.MediaColumns.WIDTH, 160);
        row.put(MediaStore.MediaColumns.HEIGHT, 120);
        rows.add(row);
        return Uri.parse("content://media/external/" + kind + "/media/" + id);
    }

    static Map<String, Object> find(Uri uri) {
        for (Map<String, Object> row : rows) {
            // The kind may be any segment of the path, and the stored Long is compared with the
            // boxed id from parseId. Because ids are unique, at most one row can match.
            if (uri.getPathSegments().contains(row.get("kind")) && row.get(MediaStore.MediaColumns._ID).equals(ContentUris.parseId(uri))) {
                return row;
            }
        }
        return null;
    }

    private static boolean hasId(Uri uri) {
        String last = uri.getLastPathSegment();
        // A digits-only last segment marks an item uri: ".../video/media/3" is true and
        // ".../video/media" is false.
        return last != null && last.matches("\\d+");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor's columns are exactly the projection, in the same order.
        MatrixCursor cursor = new MatrixCursor(projection);
        // The app filters by folder with "_data like ?" as its last argument.
        String prefix = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[selectionArgs.length - 1].replace("%", "") : "";
        for (Map<String, Object> row : rows) {
            // An item uri matches only the row that find returns. A collection uri matches every
            // row of its kind whose path starts with the prefix.
            boolean match = hasId(uri) ? row == find(uri)
                    : uri.getPathSegments().contains(row.get("kind")) && ((String) row.get(MediaStore.MediaColumns.DATA)).startsWith(prefix);
            if (match) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A projected column the row does not hold comes back as null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    private void refuseForeign(Map<String, Object> row) {
        // Using Boolean.TRUE.equals means a row without the key counts as not foreign.
        if (Boolean.TRUE.equals(row.get("foreign"))) {
            // RecoverableSecurityException needs a RemoteAction, so one is built here from an
            // empty icon and a PendingIntent for a "consent" action.
            PendingIntent consent = PendingIntent.getActivity(getContext(), 0, new Intent("consent"), PendingIntent.FLAG_IMMUTABLE);
            throw new RecoverableSecurityException(new SecurityException("not owned"), "not owned",
                    new RemoteAction(Icon.createWithData(new byte[0], 0, 0), "allow", "allow", consent));
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Map<String, Object> row = find(uri);
        if (row == null) {
            return 0;
        }
        // The refusal comes first, so a foreign row keeps both its list entry and its file.
        refuseForeign(row);
        rows.remove(row);
        // The result of File.delete is ignored, so the returned count of 1 describes the row, not
        // the file.
        new File((String) row.get(MediaStore.MediaColumns.DATA)).delete();
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    /** A new display name moves the file within its folder, as MediaStore does from Q on. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Map<String, Object> row = find(uri);
        if (row == null) {
            return 0;
        }
        refuseForeign(row);
        // Only a display name moves the file, and it stays in the same folder: "/x/clip.mp4" with
        // "a.mp4" becomes "/x/a.mp4".
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (name != null) {
            File from = new File((String) row.get(MediaStore.MediaColumns.DATA));
            File to = new File(from.getParentFile(), name);
            // If the rename fails, the method returns 0 before any field changes, and the title is
            // left as it was too.
            if (!from.renameTo(to)) {
                return 0;
            }
            row.put(MediaStore.MediaColumns.DATA, to.getPath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        }
        // containsKey means an explicit null title is stored as null.
        if (values.containsKey(MediaStore.MediaColumns.TITLE)) {
            row.put(MediaStore.MediaColumns.TITLE, values.getAsString(MediaStore.MediaColumns.TITLE));
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    /** MediaStore.createDeleteRequest: a consent screen the test answers. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        // The intent action is the method name, so the test can tell which call produced the
        // PendingIntent; its request code of 1 differs from the consent intent's 0.
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 1, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }
}
