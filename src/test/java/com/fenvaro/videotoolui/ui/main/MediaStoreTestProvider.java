/*
 * Answers content queries for video and audio from files listed in two static lists, which make()
 * fills by running ffmpeg. query() picks a list by whether the URI path contains "/video/", adds
 * one MatrixCursor row per file with id 100 + index for video or 200 + index for audio, and fills
 * each requested column through value(). insert() hands out rising ids from a per-instance
 * counter, while delete() and update() change nothing. A file appears in query results only after
 * make() has produced it.
 */
package com.fenvaro.videotoolui.ui.main;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * MediaStore for tests (authority "media"): answers the app's video and audio queries from small
 * files made with ffmpeg. Each file is 2 s long; videos are 160x120.
 */
public class MediaStoreTestProvider extends ContentProvider {
    /**
     * Shared by every instance and every test; nothing shown clears it, and a file's index here
     * sets its row id.
     */
    public static final List<File> VIDEOS = new ArrayList<>();
    public static final List<File> AUDIOS = new ArrayList<>();
    /**
     * Starts at 0, so the first insert returns id 1.
     */
    private long inserted;

    /** Makes dir/name with ffmpeg: an mp4 video or a wav sound of 2 s. */
    public static File make(File dir, String name) throws Exception {
        dir.mkdirs();
        File out = new File(dir, name);
        // Any name not ending in ".mp4" is made as audio, so "a.wav" gets the sine source and
        // lands in AUDIOS.
        String[] source = name.endsWith(".mp4")
                ? new String[]{"-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "2", "-pix_fmt", "yuv420p"}
                : new String[]{"-f", "lavfi", "-i", "sine=frequency=440:duration=2"};
        // -y lets a second run over the same path overwrite it instead of waiting at ffmpeg's
        // prompt.
        List<String> cmd = new ArrayList<>(List.of("/usr/bin/ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(List.of(source));
        cmd.add(out.getAbsolutePath());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Throws before the file is listed, so a failed run never appears in query results.
        if (p.waitFor() != 0) throw new IllegalStateException("ffmpeg failed for " + name);
        (name.endsWith(".mp4") ? VIDEOS : AUDIOS).add(out);
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Any path without "/video/" is answered from the audio list.
        boolean video = uri.getPath().contains("/video/");
        List<File> files = video ? VIDEOS : AUDIOS;
        // Columns follow the caller's projection order, and its length sizes every row, so the
        // projection must be non-null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // The second video gets id 101 and the first audio gets id 200.
                row[c] = value(projection[c], f, (video ? 100 : 200) + i, video);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object value(String column, File f, int id, boolean video) {
        switch (column) {
            case "_id": return id;
            // Removes only the last extension: "a.mp4" gives "a", "clip.tar.gz" gives "clip.tar".
            case "title": return f.getName().replaceFirst("\\.[^.]*$", "");
            case "_display_name": return f.getName();
            case "mime_type": return video ? "video/mp4" : "audio/x-wav";
            case "bucket_display_name": return f.getParentFile().getName();
            // All three dates are 1700000000 + id, so id 101 gives 1700000101 and rows sort by
            // list position.
            case "date_modified": case "date_added": case "datetaken": return 1700000000L + id;
            // Fixed values, so audio rows that ask for width or height also get 160 and 120.
            case "width": return 160;
            case "height": return 120;
            case "resolution": return "160x120";
            case "duration": return 2000L;
            case "_size": return f.length();
            case "_data": return f.getAbsolutePath();
            // Any column not named above gets the integer 0.
            default: return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A saved output gets the next id; the test registers where that entry's bytes go. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Pre-increment gives 1, 2, 3 in call order, shared across video and audio URIs and
        // appended to the URI passed in.
        return android.content.ContentUris.withAppendedId(uri, ++inserted);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
