package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeaderReaderTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void readsTypeAndExifOrientationFromStreamsAndBuffers() throws Exception {
        File dir = Files.createTempDirectory("hdr").toFile();
        File jpg = make(dir, "photo.jpg");
        File png = make(dir, "plain.png");
        ExifInterface exif = new ExifInterface(jpg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Application app = RuntimeEnvironment.getApplication();
        List<ImageHeaderParser> parsers = Glide.get(app).getRegistry().getImageHeaderParsers();
        ArrayPool pool = Glide.get(app).getArrayPool();

        // A file stream cannot mark, so it is wrapped; every parser then sees the same bytes.
        try (InputStream in = new FileInputStream(jpg)) {
            assertEquals(ImageHeaderParser.ImageType.JPEG, ImageHeaderParserUtils.getType(parsers, in, pool));
        }
        try (InputStream in = new FileInputStream(jpg)) {
            assertEquals(ExifInterface.ORIENTATION_ROTATE_90, ImageHeaderParserUtils.getOrientation(parsers, in, pool));
        }
        ByteBuffer jpgBuffer = ByteBuffer.wrap(Files.readAllBytes(jpg.toPath()));
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, ImageHeaderParserUtils.getOrientation(parsers, jpgBuffer, pool));
        assertEquals(0, jpgBuffer.position());
        ByteBuffer pngBuffer = ByteBuffer.wrap(Files.readAllBytes(png.toPath()));
        assertEquals(ImageHeaderParser.ImageType.PNG, ImageHeaderParserUtils.getType(parsers, pngBuffer));
        // A PNG has no EXIF orientation, and a missing source is unknown.
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers, pngBuffer, pool));
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers, (InputStream) null, pool));
    }

    private static File make(File dir, String name) throws Exception {
        File out = new File(dir, name);
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=blue:size=40x30",
                "-frames:v", "1", out.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        return out;
    }
}
