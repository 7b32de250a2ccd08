package K1;

/**
 * Option keys for GIF decoding; the second defaults to false.
 */
public abstract class i_2 {
    public static final x1.h_2 a = x1.h_2.f("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", x1.b_2.t);

    public static final x1.h_2 b = x1.h_2.f("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);
}
