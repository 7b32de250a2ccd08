package scheduling;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.background.greedy.GreedyScheduler;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks delayed work: each work is posted to the runnable scheduler and handed to
 * the work scheduler once its next run time has been reached.
 */
public class DelayedWorkTracker {

    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public final GreedyScheduler scheduler;
    public final RunnableScheduler timer;
    /**
     * Keyed by workSpec.id and holding at most one pending runnable per id.
     */
    public final Map<String, Runnable> runnables;


    /**
     * @param scheduler the scheduler that receives the work once its delay has passed
     * @param timer the runnable scheduler that posts and cancels the delayed runnables
     */
    public DelayedWorkTracker(GreedyScheduler scheduler, RunnableScheduler timer) {
        this.scheduler = scheduler;
        this.timer = timer;
        this.runnables = new HashMap<>();
    }


    /**
     * Schedules work for non-immediate execution.
     *
     * Note that if schedule() is called multiple times on the same work,
     * the later call 'wins' and replaces the previously enqueued runnable.
     *
     * @param workSpec the work to schedule for delayed execution
     */
    public void schedule(final WorkSpec workSpec) {
        // Runnable is cancelled and rescheduled if an existing work with the id is found.
        Runnable existing = runnables.remove(workSpec.id);
        if (existing != null) {
            timer.cancel(existing);
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(TAG, String.format("Scheduling work %s", workSpec.id));
                scheduler.schedule(workSpec);
            }
        };

        // The entry stays after the runnable runs. It is removed only by a later schedule or
        // unschedule for the same id.
        runnables.put(workSpec.id, r);

        long now = System.currentTimeMillis();
        // Example: if workSpec.calculateNextRunTime() returns now plus 5000, the delay is 5000 ms.
        // If the run time has already passed, the value is negative and is handed to
        // timer.scheduleWithDelay unchanged.
        long delay = workSpec.calculateNextRunTime() - now;
        timer.scheduleWithDelay(delay, r);
    }

    public void unschedule(String workSpecId) {
        // An unknown id is ignored.
        Runnable r = runnables.remove(workSpecId);
        if (r != null) {
            timer.cancel(r);
        }
    }
}
