/*
 * Runs FFmpegCmd against a real ffmpeg binary. The test makes a one-second clip, checks the
 * measured duration, cuts the clip, feeds FFmpegCmd an unreadable file, and cancels a long
 * real-time job. Each exec is submitted to a single-thread executor, so the test thread can wait
 * on it with a timeout. Events records the listener's callbacks in order. The main looper is idled
 * after each job before the recorded events are read.
 */
package com.fenvaro.media.matrix.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import callback.CmdExecListener;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FFmpegCmdTest {
    /** Records the listener calls; "p" for any progress. */
    static class Events implements CmdExecListener {
        /**
         * Callbacks write to this list while the test thread reads it, so a thread-safe list is
         * used.
         */
        final List<String> list = new CopyOnWriteArrayList<>();
        public void onProgress(float p) { list.add("p"); }
        public void onComplete() { list.add("complete"); }
        public void onError() { list.add("error"); }
        public void onCancel() { list.add("cancel"); }
        public void onEnd() { list.add("end"); }
    }

    // CommandTools runs its jobs on a single-thread executor.
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Future<?> run(String[] cmd, long duration, Events ev) {
        // Returns the Future so callers block with get(timeout). Anything exec throws comes back
        // out of get wrapped in an ExecutionException.
        return executor.submit(() -> FFmpegCmd.INSTANCE.exec(cmd, duration, ev));
    }

    private static String[] cut(String in, String out) {
        // The shape CommandTools.cutVideo builds for 0..1000 ms.
        return new String[] {"ffmpeg", "-ss", "00:00:00", "-i", in, "-to", "00:00:01", "-acodec", "aac",
                "-vcodec", "libx264", "-preset", "ultrafast", "-crf", "23.0", "-af", "volume=1.0", "-y", out};
    }

    @Test
    public void convertsReportsErrorsAndCancels() throws Exception {
        File dir = Files.createTempDirectory("ffcmd").toFile();
        String in = new File(dir, "in.mp4").getPath();
        // Builds a 1 s clip from lavfi's synthetic video and sine sources. inheritIO sends
        // ffmpeg's output to the test output, and a nonzero exit fails the test on the next line.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=25",
                "-f", "lavfi", "-i", "sine=duration=1", "-c:v", "libx264", "-c:a", "aac", "-y", in).inheritIO().start();
        assertEquals(0, p.waitFor());

        long duration = FFmpegCmd.INSTANCE.getMediaDuration(in);
        // getMediaDuration gives milliseconds: about 1000 for the 1 s clip, within 100 either way.
        assertTrue("duration " + duration, Math.abs(duration - 1000) < 100);

        // A real conversion: progress, then completion.
        File out = new File(dir, "out.mp4");
        Events ok = new Events();
        // Waits up to 60 s for exec to return on the executor thread.
        run(cut(in, out.getPath()), duration, ok).get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(out.length() > 0);
        // At least one progress from the running ffmpeg, then FFmpegCmd's final 1 and completion.
        assertTrue(ok.list.toString(), ok.list.size() >= 3);
        assertEquals("p", ok.list.get(0));
        // The second-to-last event is the final progress that comes just before completion.
        assertEquals("p", ok.list.get(ok.list.size() - 2));
        assertEquals("complete", ok.list.get(ok.list.size() - 1));
        assertFalse(ok.list.contains("error"));

        // Unreadable input: an error, no completion.
        File bad = new File(dir, "bad.mp4");
        Files.write(bad.toPath(), "not a video".getBytes());
        Events err = new Events();
        // The text file yields no duration, so the result is 0 or less. A fixed 1000 is passed as
        // the duration instead.
        assertTrue(FFmpegCmd.INSTANCE.getMediaDuration(bad.getPath()) <= 0);
        run(cut(bad.getPath(), new File(dir, "bad-out.mp4").getPath()), 1000, err).get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The only event is a single error: there is no progress, no completion and no end.
        assertEquals(List.of("error"), err.list);

        // A 60 s real-time source is stopped by cancel soon after it reports progress.
        Events cancel = new Events();
        Future<?> job = run(new String[] {"ffmpeg", "-re", "-f", "lavfi", "-i", "testsrc=duration=60:size=160x120:rate=25",
                "-vcodec", "libx264", "-preset", "ultrafast", "-y", new File(dir, "long.mp4").getPath()}, 60000, cancel);
        // Polls up to 200 times at 50 ms, about 10 s in all. Each turn idles the looper so a
        // posted progress gets recorded.
        for (int i = 0; i < 200 && !cancel.list.contains("p"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cancel.list.contains("p"));
        long t0 = System.nanoTime();
        // cancel is given the same listener the job was started with, while exec still runs on the
        // executor thread.
        FFmpegCmd.INSTANCE.cancel(cancel);
        job.get(10, TimeUnit.SECONDS);
        // The job must end within 5 s of cancel, far short of the 60 s that a -re source plays in
        // real time.
        assertTrue(System.nanoTime() - t0 < TimeUnit.SECONDS.toNanos(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancel.list.contains("cancel"));
        assertFalse(cancel.list.contains("complete"));
    }
}
