/*
 * Checks that DelayedWorkTracker posts a timed runnable for each delayed WorkSpec on the handler
 * of WorkManager's runnable scheduler. Unscheduling removes that runnable, and once the due time
 * passes the greedy scheduler starts the stored work. The worker's run is seen through the static
 * RecordingWorker.ran set. The order matters: WorkManager's start-up tasks drain first, then the
 * kept spec is written to the database, and only then are both specs scheduled. The dropped spec
 * is never stored, only scheduled and unscheduled.
 */
package scheduling;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.DefaultRunnableScheduler;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.greedy.GreedyScheduler;
import androidx.work.impl.model.WorkSpec;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DelayedWorkTrackerTest {
    @Test
    public void runsWorkAfterItsDelayAndDropsUnscheduledWork() throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        // Let WorkManager's start-up tasks finish before the specs are stored.
        CountDownLatch started = new CountDownLatch(1);
        workManager.getWorkTaskExecutor().executeOnTaskThread(started::countDown);
        assertTrue(started.await(10, TimeUnit.SECONDS));
        // If no GreedyScheduler is registered, greedy stays null and the tracker is built with
        // null.
        GreedyScheduler greedy = null;
        for (Scheduler s : workManager.getSchedulers()) {
            if (s instanceof GreedyScheduler) greedy = (GreedyScheduler) s;
        }
        // The cast holds only while the configuration keeps its default runnable scheduler; its
        // handler is what hasCallbacks inspects below.
        DefaultRunnableScheduler timer = (DefaultRunnableScheduler) workManager.getConfiguration().getRunnableScheduler();
        Handler handler = timer.getHandler();
        DelayedWorkTracker tracker = new DelayedWorkTracker(greedy, timer);

        WorkSpec kept = spec();
        // Stored off the main thread, as the work database requires.
        CountDownLatch stored = new CountDownLatch(1);
        workManager.getWorkTaskExecutor().executeOnTaskThread(() -> {
            workManager.getWorkDatabase().workSpecDao().insertWorkSpec(kept);
            stored.countDown();
        });
        assertTrue(stored.await(10, TimeUnit.SECONDS));
        WorkSpec dropped = spec();
        // Both become due 1 s from now.
        kept.lastEnqueueTime = dropped.lastEnqueueTime = System.currentTimeMillis();
        tracker.schedule(kept);
        tracker.schedule(dropped);
        // The runnable is read before unschedule, so the same object can still be checked against
        // the handler afterwards.
        Runnable droppedRun = tracker.runnables.get(dropped.id);
        tracker.unschedule(dropped.id);
        assertFalse(handler.hasCallbacks(droppedRun));
        Runnable keptRun = tracker.runnables.get(kept.id);
        // The runnables map is keyed by spec id, so removing one id leaves the other's callback
        // posted.
        assertTrue(handler.hasCallbacks(keptRun));

        // Not yet due: still waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The looper clock has moved 500 ms against a 1000 ms delay, so the callback must still be
        // pending.
        assertTrue(handler.hasCallbacks(keptRun));
        assertFalse(RecordingWorker.ran.contains(kept.id));

        // Due: the greedy scheduler starts the work.
        Thread.sleep(1000);
        // The sleep moves real time past the due point, and idleFor(600) brings the looper clock
        // to 1100 ms, past the 1000 ms delay, so the posted runnable fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(handler.hasCallbacks(keptRun));
        // The worker runs off the main thread, so this polls up to 100 times at 50 ms, about 5 s.
        // Each idle() runs any main-looper messages posted in between.
        for (int i = 0; i < 100 && !RecordingWorker.ran.contains(kept.id); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(RecordingWorker.ran.contains(kept.id));
    }

    private static WorkSpec spec() {
        return new OneTimeWorkRequest.Builder(RecordingWorker.class)
                .setInitialDelay(1, TimeUnit.SECONDS).build().getWorkSpec();
    }
}
