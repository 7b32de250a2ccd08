package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs a list of header parsers in order over one image source and returns the first answer that
 * is not the "unknown" value.
 */
public abstract class a_2 {
    /**
     * The file descriptor is rewound before each parser and again afterwards, even when the parser
     * throws, so every parser and any later reader start at the same offset. No null check is made
     * here.
     */
    public static int a(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool byteArrayPool) throws IOException {
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream rewindableInputStream = null;
                int orientation;
                try {
                    // Each parser gets its own stream over the freshly rewound descriptor.
                    rewindableInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    orientation = imageHeaderParser.getOrientation(rewindableInputStream, byteArrayPool);
                } catch (Throwable th) {
                    // If construction itself threw, there is nothing to call release() on, so only
                    // the rewind runs.
                    if (rewindableInputStream != null) {
                        rewindableInputStream.release();
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                rewindableInputStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    /**
     * A null stream returns -1 without consulting any parser.
     */
    public static int b(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool byteArrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // Streams that cannot mark are wrapped first, because mark and reset below are needed to
        // replay the same bytes to each parser.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        }
        // The read limit is 5,242,880 bytes (5 × 1024 × 1024). A parser reading past it can make
        // reset fail.
        inputStream.mark(5242880);
        final InputStream inputStream2 = inputStream;
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(inputStream2, byteArrayPool);
                } finally {
                    // Reset runs even when the parser throws, so the next parser and the caller
                    // see the stream at the marked position.
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * A null buffer returns -1. ByteBufferUtil.rewind runs on the buffer after every parser,
     * including one that throws.
     */
    public static int c(List<ImageHeaderParser> list, final ByteBuffer byteBuffer, final ArrayPool byteArrayPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(byteBuffer, byteArrayPool);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Returns the first result other than -1, in list order. An empty list, or all parsers
     * answering -1, gives -1.
     */
    public static int d(List<ImageHeaderParser> list, g_2 intParser) throws IOException {
        for (int i = 0; i < list.size(); i++) {
            int parse = intParser.a(list.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    /**
     * Same descriptor handling as the orientation lookup above, but for the image type.
     */
    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool byteArrayPool) throws IOException {
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream rewindableInputStream = null;
                ImageHeaderParser.ImageType type;
                try {
                    rewindableInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    type = imageHeaderParser.getType(rewindableInputStream);
                } catch (Throwable th) {
                    if (rewindableInputStream != null) {
                        rewindableInputStream.release();
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                rewindableInputStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                return type;
            }
        });
    }

    /**
     * A null stream gives UNKNOWN. The same mark and reset rules apply as for orientation.
     */
    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool byteArrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        }
        inputStream.mark(5242880);
        final InputStream inputStream2 = inputStream;
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(inputStream2);
                } finally {
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * A null buffer gives UNKNOWN. ByteBufferUtil.rewind runs after every parser, even on failure.
     */
    public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(byteBuffer);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Returns the first type other than UNKNOWN, in list order. An empty list gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType h(List<ImageHeaderParser> list, h_2 typeParser) throws IOException {
        for (int i = 0; i < list.size(); i++) {
            ImageHeaderParser.ImageType parse = typeParser.a(list.get(i));
            if (parse != ImageHeaderParser.ImageType.UNKNOWN) {
                return parse;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public interface g_2 {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    public interface h_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }
}
