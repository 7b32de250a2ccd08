package K1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tools.AppRequestBuilder;
import tools.AppRequestManager;

@RunWith(RobolectricTestRunner.class)
public class GifOptionKeysTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void disableAnimationKeyTurnsAnAnimatedGifIntoAStillImage() throws Exception {
        // The keys are the ones Glide's GIF decoders read.
        assertEquals(GifOptions.DECODE_FORMAT, GifOptionKeys.DECODE_FORMAT);
        assertEquals(GifOptions.DISABLE_ANIMATION, GifOptionKeys.DISABLE_ANIMATION);

        File dir = Files.createTempDirectory("gif").toFile();
        File gif = new File(dir, "anim.gif");
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=32x24:rate=4",
                gif.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());

        Application app = RuntimeEnvironment.getApplication();
        AppRequestManager requests = (AppRequestManager) Glide.with(app);
        assertTrue(load(requests.load(gif.getPath()).skipMemoryCache(true)) instanceof GifDrawable);
        assertTrue(load(requests.load(gif.getPath()).skipMemoryCache(true).set(GifOptionKeys.DISABLE_ANIMATION, true)) instanceof BitmapDrawable);
    }

    private static Drawable load(AppRequestBuilder request) throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            return (Drawable) background.submit((Callable<Object>) () -> request.submit().get(20, TimeUnit.SECONDS))
                    .get(30, TimeUnit.SECONDS);
        } finally {
            background.shutdown();
        }
    }
}
