/*
 * Saves a cached media file into the device media store and reports the outcome through a
 * callback. The file extension gives the MIME type, which selects an audio, video or image
 * builder; each builder fills ContentValues and reports duration, size and orientation through a
 * small callback into holders shared with saveMedia. The caller can then edit the values before
 * insertMediaEntry writes the row and the bytes. On Android Q or later a pending row is inserted,
 * filled by streaming, then un-pended; earlier versions move the file to an absolute path and
 * insert a row that points at it.
 */
package app.media3;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import androidx.core.content.MimeTypeFilter;
import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class MediaSaveHelper {
    public static final MediaSaveHelper INSTANCE = new MediaSaveHelper();

    /**
     * On every return path, result is called once with the output name, the inserted Uri (null
     * when nothing was inserted), the MIME type, the duration, the size and the orientation.
     */
    public static final void saveMedia(ContentResolver resolver, String cachePath, String basePath, String relativePath, String title, long dateTaken, String postfix, Function1<? super ContentValues, Unit> updateValue, Function6<? super String, ? super Uri, ? super String, ? super Long, ? super Long, ? super Integer, Unit> result) {
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        Intrinsics.checkNotNullParameter(cachePath, "cachePath");
        Intrinsics.checkNotNullParameter(basePath, "basePath");
        Intrinsics.checkNotNullParameter(relativePath, "relativePath");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(postfix, "postfix");
        Intrinsics.checkNotNullParameter(updateValue, "updateValue");
        Intrinsics.checkNotNullParameter(result, "result");
        String destFile = FileUtils.buildFile(basePath, relativePath).getAbsolutePath();
        // The resulting name is passed as the title to the builders and to insertMediaEntry, so it
        // becomes the display-name stem and the file name.
        String finalOutFile = FileUtils.getAvailableFileName(destFile, title, postfix);
        Intrinsics.checkNotNullExpressionValue(finalOutFile, "getAvailableFileName(...)");
        Logger.i("MediaSaveHelper", "final out put : " + finalOutFile);
        // Ref holders let the local callback classes write values back into these otherwise final
        // captured locals. Any value that no callback sets stays 0, as orientation always does for
        // audio and images.
        final Ref.LongRef duration = new Ref.LongRef();
        final Ref.LongRef size = new Ref.LongRef();
        final Ref.IntRef orientation = new Ref.IntRef();
        MediaSaveHelper helper = INSTANCE;
        String mimeType = helper.getMimeType(postfix);
        if (mimeType == null) {
            Logger.i("MediaSaveHelper", "mimetype is null");
            // With no MIME type, the postfix is passed in the MIME slot, with a null Uri and zero
            // metrics.
            result.invoke(finalOutFile, null, postfix, duration.element, size.element, orientation.element);
            return;
        }
        ContentValues values = null;
        if (helper.isAudioMimeType(mimeType)) {
            // Receives the audio duration and file size.
            final class AudioInfoCallback extends Lambda implements Function2 {
                public AudioInfoCallback() {
                    super(2);
                }

                public final void invoke(long durationMs, long fileSize) {
                    duration.element = durationMs;
                    size.element = fileSize;
                }

                @Override
                public Object invoke(Object first, Object second) {
                    // This bridge unboxes the generic arguments. An argument that is not a Number
                    // would throw ClassCastException.
                    invoke(((Number) first).longValue(), ((Number) second).longValue());
                    return Unit.INSTANCE;
                }
            }
            AudioInfoCallback audioInfoCallback = new AudioInfoCallback();
            // The builders call their callback synchronously, so duration and size are filled
            // before they are read below. pending is always true here, so on Q or later the row
            // starts hidden until insertMediaEntry clears the flag.
            values = helper.buildAudioValues(cachePath, basePath, relativePath, finalOutFile, dateTaken, mimeType, postfix, true, audioInfoCallback);
        } else if (MimeTypeFilter.matches(mimeType, "video/*")) {
            // Receives the video duration, file size and orientation.
            final class VideoInfoCallback extends Lambda implements Function3 {
                public VideoInfoCallback() {
                    super(3);
                }

                public final void invoke(long durationMs, long fileSize, int rotation) {
                    duration.element = durationMs;
                    size.element = fileSize;
                    orientation.element = rotation;
                }

                @Override
                public Object invoke(Object first, Object second, Object third) {
                    invoke(((Number) first).longValue(), ((Number) second).longValue(), ((Number) third).intValue());
                    return Unit.INSTANCE;
                }
            }
            VideoInfoCallback videoInfoCallback = new VideoInfoCallback();
            values = helper.buildVideoValues(cachePath, basePath, relativePath, finalOutFile, dateTaken, mimeType, postfix, true, videoInfoCallback);
        } else if (MimeTypeFilter.matches(mimeType, "image/*")) {
            // Receives the animation duration and file size.
            final class ImageInfoCallback extends Lambda implements Function2 {
                public ImageInfoCallback() {
                    super(2);
                }

                public final void invoke(long durationMs, long fileSize) {
                    duration.element = durationMs;
                    size.element = fileSize;
                }

                @Override
                public Object invoke(Object first, Object second) {
                    invoke(((Number) first).longValue(), ((Number) second).longValue());
                    return Unit.INSTANCE;
                }
            }
            ImageInfoCallback imageInfoCallback = new ImageInfoCallback();
            values = helper.buildImageValues(cachePath, basePath, relativePath, finalOutFile, dateTaken, mimeType, postfix, true, imageInfoCallback);
        } else {
            // Any other known type, such as text, leaves values null, and the next branch reports
            // the result without inserting anything.
            Logger.w("MediaSaveHelper", "can not match mime " + mimeType);
        }
        Logger.i("MediaSaveHelper", "final out put values: " + values);
        if (values == null) {
            result.invoke(finalOutFile, null, mimeType, duration.element, size.element, orientation.element);
            return;
        }
        // updateValue runs after the metadata is built and before the insert. It mutates the same
        // object that is inserted, so it can add or override columns.
        updateValue.invoke(values);
        result.invoke(finalOutFile, helper.insertMediaEntry(resolver, cachePath, basePath, relativePath, finalOutFile, mimeType, postfix, values), mimeType, duration.element, size.element, orientation.element);
    }

    /**
     * Copies the cached file into the stream that the resolver opens for uri. It returns false
     * when no stream is available or when zero bytes were copied, so an empty cache file counts as
     * a failure. Exceptions propagate after both streams are closed, and closeFinally attaches any
     * close error as suppressed.
     */
    public final boolean copyFromCache(ContentResolver resolver, String cachePath, Uri uri) throws IOException {
        FileInputStream inputStream = new FileInputStream(new File(cachePath));
        Throwable inputError = null;
        try {
            OutputStream os = resolver.openOutputStream(uri);
            if (os == null) {
                return false;
            }
            boolean copied = false;
            long copiedBytes;
            try {
                Intrinsics.checkNotNull(os);
                copiedBytes = ByteStreamsKt.copyTo(inputStream, os, 8192);
            } catch (Throwable t) {
                CloseableKt.closeFinally(os, t);
                throw t;
            }
            if (copiedBytes > 0) {
                copied = true;
            }
            CloseableKt.closeFinally(os, null);
            return copied;
        } catch (Throwable t) {
            inputError = t;
            throw t;
        } finally {
            CloseableKt.closeFinally(inputStream, inputError);
        }
    }

    /**
     * Copies one file to another path, creating or truncating the target. Like copyFromCache, it
     * reports true only when at least one byte was copied.
     */
    public final boolean copyFile(String from, String to) throws IOException {
        FileInputStream inputStream = new FileInputStream(new File(from));
        Throwable inputError = null;
        try {
            FileOutputStream outputStream = new FileOutputStream(new File(to));
            boolean copied;
            try {
                long copiedBytes = ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                copied = copiedBytes > 0;
            } catch (Throwable t) {
                CloseableKt.closeFinally(outputStream, t);
                throw t;
            }
            CloseableKt.closeFinally(outputStream, null);
            return copied;
        } catch (Throwable t) {
            inputError = t;
            throw t;
        } finally {
            CloseableKt.closeFinally(inputStream, inputError);
        }
    }

    /**
     * Fills the common columns: title, display name "title.postfix", MIME type, and on Q or later
     * datetaken, is_pending and relative_path; earlier versions get an absolute _data path
     * instead. It then adds the audio duration. On Q or later, a title "a" with postfix "mp3"
     * gives the display name "a.mp3".
     */
    public final ContentValues buildAudioValues(String cachePath, String rootPath, String relativePath, String title, long dateTaken, String mimeType, String postfix, boolean pending, Function2 infoCallback) {
        ContentValues ret = new ContentValues();
        ret.put("title", title);
        ret.put("_display_name", title + '.' + postfix);
        if (SdkVersion.isAndroidQOrLater()) {
            ret.put("datetaken", Long.valueOf(dateTaken));
        }
        ret.put("mime_type", mimeType);
        if (SdkVersion.isAndroidQOrLater()) {
            if (pending) {
                ret.put("is_pending", 1);
            } else {
                ret.put("is_pending", 0);
            }
            ret.put("relative_path", relativePath);
        } else {
            ret.put("_data", rootPath + '/' + relativePath + '/' + title + '.' + postfix);
        }
        File f = new File(cachePath);
        // File.length returns 0 for a missing file, so _size can be 0 without any error.
        long fileSize = f.length();
        ret.put("_size", Long.valueOf(fileSize));
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        try {
            mediaRetriever.setDataSource(cachePath);
            String durationText = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration key yields 0. A non-numeric value throws and takes the catch
            // path, where the duration column is never written.
            long duration = durationText != null ? Long.parseLong(durationText) : 0L;
            ret.put("duration", Long.valueOf(duration));
            infoCallback.invoke(Long.valueOf(duration), Long.valueOf(fileSize));
        } catch (Exception err) {
            // The callback still receives the real file size on failure, so the caller's size is
            // kept.
            infoCallback.invoke(0L, Long.valueOf(fileSize));
            Logger.e("MediaSaveHelper", "retriever err ", err);
        } finally {
            // release() declares IOException on newer SDKs; it is rethrown unchecked.
            try {
                if (SdkVersion.isAndroidQOrLater()) {
                    mediaRetriever.release();
                } else {
                    mediaRetriever.release();
                }
            } catch (Throwable releaseError) {
                throw sneakyThrow(releaseError);
            }
        }
        return ret;
    }

    /**
     * Same common columns as the audio builder, plus width and height read from the image header
     * without decoding the pixels.
     */
    public final ContentValues buildImageValues(String cachePath, String rootPath, String relativePath, String title, long dateTaken, String mimeType, String postfix, boolean pending, Function2 infoCallback) {
        ContentValues ret = new ContentValues();
        ret.put("title", title);
        ret.put("_display_name", title + '.' + postfix);
        if (SdkVersion.isAndroidQOrLater()) {
            ret.put("datetaken", Long.valueOf(dateTaken));
        }
        ret.put("mime_type", mimeType);
        if (SdkVersion.isAndroidQOrLater()) {
            if (pending) {
                ret.put("is_pending", 1);
            } else {
                ret.put("is_pending", 0);
            }
            ret.put("relative_path", relativePath);
        } else {
            ret.put("_data", rootPath + '/' + relativePath + '/' + title + '.' + postfix);
        }
        File f = new File(cachePath);
        long fileSize = f.length();
        ret.put("_size", Long.valueOf(fileSize));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cachePath, options);
        ret.put("width", Integer.valueOf(options.outWidth));
        ret.put("height", Integer.valueOf(options.outHeight));
        // duration stays 0 when Movie.decodeStream returns null or throws. The duration column is
        // written only on Q or later, while the callback is called exactly once either way.
        long duration = 0;
        try {
            FileInputStream inputStream = new FileInputStream(cachePath);
            try {
                Movie gif = Movie.decodeStream(inputStream);
                if (gif != null) {
                    Intrinsics.checkNotNull(gif);
                    duration = gif.duration();
                    if (SdkVersion.isAndroidQOrLater()) {
                        ret.put("duration", Long.valueOf(duration));
                    }
                }
            } catch (Throwable t) {
                CloseableKt.closeFinally(inputStream, t);
                throw t;
            }
            CloseableKt.closeFinally(inputStream, null);
        } catch (Exception err) {
            Logger.e("MediaSaveHelper", "getContentValues4Image " + cachePath + ": ", err);
        }
        infoCallback.invoke(Long.valueOf(duration), Long.valueOf(fileSize));
        return ret;
    }

    /**
     * Same common columns as the audio builder, plus duration, rotation and frame size taken from
     * the retriever.
     */
    public final ContentValues buildVideoValues(String cachePath, String rootPath, String relativePath, String title, long dateTaken, String mimeType, String postfix, boolean pending, Function3 infoCallback) {
        ContentValues ret = new ContentValues();
        ret.put("title", title);
        ret.put("_display_name", title + '.' + postfix);
        if (SdkVersion.isAndroidQOrLater()) {
            ret.put("datetaken", Long.valueOf(dateTaken));
        }
        ret.put("mime_type", mimeType);
        if (SdkVersion.isAndroidQOrLater()) {
            if (pending) {
                ret.put("is_pending", 1);
            } else {
                ret.put("is_pending", 0);
            }
            ret.put("relative_path", relativePath);
        } else {
            ret.put("_data", rootPath + '/' + relativePath + '/' + title + '.' + postfix);
        }
        File f = new File(cachePath);
        long fileSize = f.length();
        ret.put("_size", Long.valueOf(fileSize));
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        try {
            mediaRetriever.setDataSource(cachePath);
            String durationText = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata is parsed in sequence, so one unparsable value jumps to the catch. For
            // example, a bad width string leaves duration and orientation in the values, omits
            // width, height and resolution, and makes the callback report zeros instead of the
            // parsed duration.
            long duration = durationText != null ? Long.parseLong(durationText) : 0L;
            ret.put("duration", Long.valueOf(duration));
            String rotationText = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int orientation = rotationText != null ? Integer.parseInt(rotationText) : 0;
            if (SdkVersion.isAndroidQOrLater()) {
                ret.put("orientation", Integer.valueOf(orientation));
            }
            String widthText = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int width = widthText != null ? Integer.parseInt(widthText) : 0;
            String heightText = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int height = heightText != null ? Integer.parseInt(heightText) : 0;
            // The size columns are written only when both sides are positive. The resolution
            // string uses the "WxH" form that Resolution.parse reads.
            if (width > 0 && height > 0) {
                ret.put("width", Integer.valueOf(width));
                ret.put("height", Integer.valueOf(height));
                ret.put("resolution", width + "x" + height);
            }
            infoCallback.invoke(Long.valueOf(duration), Long.valueOf(fileSize), Integer.valueOf(orientation));
        } catch (Exception err) {
            infoCallback.invoke(0L, Long.valueOf(fileSize), 0);
            Logger.e("MediaSaveHelper", "retriever err ", err);
        } finally {
            // release() declares IOException on newer SDKs; it is rethrown unchecked.
            try {
                if (SdkVersion.isAndroidQOrLater()) {
                    mediaRetriever.release();
                } else {
                    mediaRetriever.release();
                }
            } catch (Throwable releaseError) {
                throw sneakyThrow(releaseError);
            }
        }
        return ret;
    }

    /**
     * Returns the audio, video or image collection on the primary external volume. Any type that
     * is neither audio nor video falls back to images. insertMediaEntry uses it only on the
     * Q-or-later branch.
     */
    public final Uri getWritableContentUri(String mimeType) {
        Uri contentUri;
        if (isAudioMimeType(mimeType)) {
            contentUri = MediaStore.Audio.Media.getContentUri("external_primary");
            Intrinsics.checkNotNull(contentUri);
        } else if (MimeTypeFilter.matches(mimeType, "video/*")) {
            contentUri = MediaStore.Video.Media.getContentUri("external_primary");
            Intrinsics.checkNotNull(contentUri);
        } else {
            contentUri = MediaStore.Images.Media.getContentUri("external_primary");
            Intrinsics.checkNotNull(contentUri);
        }
        return contentUri;
    }

    /**
     * Legacy counterpart that insertMediaEntry uses before Q, with the same audio, video,
     * otherwise-image fallback.
     */
    public final Uri getBaseContentUri(String mimeType) {
        Uri contentUri;
        if (isAudioMimeType(mimeType)) {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNull(contentUri);
        } else if (MimeTypeFilter.matches(mimeType, "video/*")) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNull(contentUri);
        } else {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNull(contentUri);
        }
        return contentUri;
    }

    /**
     * Looks the extension up in the platform map. Only "flv" has a fixed fallback; any other
     * unknown extension returns null, which makes saveMedia skip the insert.
     */
    public final String getMimeType(String postfix) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(postfix);
        if (mimeType != null) {
            return mimeType;
        }
        if (Intrinsics.areEqual(postfix, "flv")) {
            return "video/x-flv";
        }
        return null;
    }

    public final boolean isAudioMimeType(String mimeType) {
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        return Intrinsics.areEqual("application/ogg", mimeType) || MimeTypeFilter.matches(mimeType, "audio/*");
    }

    /**
     * A rename is tried first. When it fails, the bytes are copied instead, which leaves the
     * source file in place.
     */
    public final boolean moveFile(String from, String to) throws IOException {
        Logger.d("MediaSaveHelper", "file from " + from + " to " + to);
        boolean isRenamed = new File(from).renameTo(new File(to));
        if (isRenamed) {
            return true;
        }
        return copyFile(from, to);
    }

    /**
     * Writes the cached bytes and the row, returning the new Uri or null. Errors are logged and
     * never rethrown. Either way, the cache file is scheduled for deletion with deleteOnExit.
     */
    public final Uri insertMediaEntry(ContentResolver resolver, String cachePath, String rootPath, String relativePath, String title, String mimeType, String postfix, ContentValues values) {
        boolean isScopedStorage = SdkVersion.isAndroidQOrLater();
        Uri uri = null;
        if (isScopedStorage) {
            Uri insertedUri = null;
            try {
                // A null Uri from the insert skips the copy and returns null without logging.
                insertedUri = resolver.insert(getWritableContentUri(mimeType), values);
                if (insertedUri != null) {
                    if (!INSTANCE.copyFromCache(resolver, cachePath, insertedUri)) {
                        throw new IOException("copyFileFromCache failed");
                    }
                    // Clearing the values means the update changes only is_pending. It also
                    // empties the object the caller passed in.
                    values.clear();
                    values.put("is_pending", Integer.valueOf(0));
                    resolver.update(insertedUri, values, null, null);
                    uri = insertedUri;
                }
            } catch (Throwable e) {
                Log.e("MediaSaveHelper", "Failed to write MediaStore", e);
                // The pending row that the copy did not fill is removed.
                if (insertedUri != null) resolver.delete(insertedUri, null, null);
            } finally {
                new File(cachePath).deleteOnExit();
            }
        } else {
            try {
                // This path is built the same way as the _data column in the builders, so the
                // moved file matches the row.
                String destPath = rootPath + "/" + relativePath + "/" + title + "." + postfix;
                if (!moveFile(cachePath, destPath)) {
                    throw new IOException("moveFile failed");
                }
                // _size is re-read from the destination, because after the move the cache path no
                // longer holds the file.
                values.put("_size", Long.valueOf(new File(destPath).length()));
                uri = resolver.insert(getBaseContentUri(mimeType), values);
            } catch (Throwable e) {
                Log.e("MediaSaveHelper", "Failed to write MediaStore", e);
            } finally {
                new File(cachePath).deleteOnExit();
            }
        }
        return uri;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable is thrown unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
