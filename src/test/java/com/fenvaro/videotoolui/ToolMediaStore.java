/*
 * Serves MediaStore-style queries in tests from a static list of real files, and fills each row's
 * duration, width and height by running ffprobe on the file. Inserts get made-up ids. A file added
 * through add gets the id of its 1-based place in the list. Query finds a file either by that id
 * as the uri's last segment or by a path prefix taken from the last selection argument, and keeps
 * only files whose kind, audio or video, matches the uri. The list and the insert counter are
 * static, so they outlive any one provider instance.
 */
package com.fenvaro.videotoolui;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The "media" provider for the tool activities' tests: answers MediaStore lookups of real files
 * (by content uri id, or by path with "_data like ?" as the last argument) with their ffprobe
 * duration and size, and accepts the export's inserts.
 */
public class ToolMediaStore extends ContentProvider {
    /**
     * A file's position decides its id: the file at index 0 is id 1. Nothing here removes entries.
     */
    static final List<File> files = new ArrayList<>();
    /**
     * The first insert answers with id 100 appended and the next with 101; the counter is never
     * reset.
     */
    private static long nextInsert = 100;

    /** Adds a file; returns its content uri (audio for .mp3, else video). */
    static Uri add(File file) {
        files.add(file);
        return Uri.parse("content://media/external/" + (isAudio(file) ? "audio" : "video") + "/media/" + files.size());
    }

    private static boolean isAudio(File file) {
        return file.getName().endsWith(".mp3");
    }

    static String probe(File file, String entries) {
        try {
            Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.getPath()).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            p.waitFor();
            // ffprobe prints one line per matching stream, so only the first is kept; any failure
            // is rethrown unchecked.
            return out.split("\n")[0];
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean audio = uri.getPathSegments().contains("audio");
        String last = uri.getLastPathSegment();
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            // && binds before ?:, so a numeric last segment picks by id: segment 2 matches index
            // 1. Otherwise "%" is stripped from the last argument, so "/tmp/a/%" becomes the
            // prefix "/tmp/a/".
            boolean match = last != null && last.matches("\\d+") ? Long.parseLong(last) == i + 1
                    : args != null && args.length > 0 && f.getPath().startsWith(args[args.length - 1].replace("%", ""));
            if (!match || audio != isAudio(f)) {
                continue;
            }
            // Audio rows get "0" for width and height without probing; video is probed once per
            // matching row even when neither column is asked for.
            String[] size = isAudio(f) ? new String[]{"0", "0"} : probe(f, "stream=width,height").split(",");
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case MediaStore.MediaColumns._ID: row[c] = i + 1; break;
                    case MediaStore.MediaColumns.DATA: row[c] = f.getPath(); break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[c] = f.getName(); break;
                    case MediaStore.MediaColumns.TITLE: row[c] = f.getName().replaceFirst("\\.[^.]*$", ""); break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[c] = isAudio(f) ? "audio/mpeg" : "video/mp4"; break;
                    case MediaStore.MediaColumns.SIZE: row[c] = f.length(); break;
                    // ffprobe gives seconds, turned into rounded milliseconds: 6.0 becomes 6000.
                    case MediaStore.MediaColumns.DURATION: row[c] = Math.round(Double.parseDouble(probe(f, "format=duration")) * 1000); break;
                    case MediaStore.MediaColumns.WIDTH: row[c] = Integer.parseInt(size[0]); break;
                    case MediaStore.MediaColumns.HEIGHT: row[c] = Integer.parseInt(size[1]); break;
                    case MediaStore.MediaColumns.DATE_MODIFIED: row[c] = f.lastModified() / 1000; break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, nextInsert++);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
