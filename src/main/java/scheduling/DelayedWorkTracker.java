package scheduling;

import T0.j_2;
import T0.q_2;

import V0.b_2;

import c1.p_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks delayed work: each work is posted to the runnable scheduler and handed to
 * the work scheduler once its next run time has been reached.
 */
public class DelayedWorkTracker {

    public static final String TAG = j_2.f("DelayedWorkTracker");

    public final b_2 scheduler;
    public final q_2 timer;
    /**
     * Keyed by workSpec.a and holding at most one pending runnable per id.
     */
    public final Map<String, Runnable> runnables;


    /**
     * @param scheduler the scheduler that receives the work once its delay has passed
     * @param timer the runnable scheduler that posts and cancels the delayed runnables
     */
    public DelayedWorkTracker(b_2 scheduler, q_2 timer) {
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
    public void schedule(final p_2 workSpec) {
        // Runnable is cancelled and rescheduled if an existing work with the id is found.
        Runnable existing = runnables.remove(workSpec.a);
        if (existing != null) {
            timer.b(existing);
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                j_2.c().a(TAG, String.format("Scheduling work %s", workSpec.a));
                scheduler.a(workSpec);
            }
        };

        // The entry stays after the runnable runs. It is removed only by a later schedule or
        // unschedule for the same id.
        runnables.put(workSpec.a, r);

        long now = System.currentTimeMillis();
        // Example: if workSpec.a() returns now plus 5000, the delay is 5000 ms. If the run time
        // has already passed, the value is negative and is handed to timer.a unchanged.
        long delay = workSpec.a() - now;
        timer.a(delay, r);
    }

    public void unschedule(String workSpecId) {
        // An unknown id is ignored.
        Runnable r = runnables.remove(workSpecId);
        if (r != null) {
            timer.b(r);
        }
    }
}
