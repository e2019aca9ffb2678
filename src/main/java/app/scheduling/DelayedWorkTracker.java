package app.scheduling;

import Z5.D_2;
import Z5.r_2;

import a6.w_2;

import j6.v_2;

import java.util.HashMap;
import java.util.Map;

import l.O_2;
import l.d0_2;

/**
 * Runs work after a delay. A pending run either runs to completion or is
 * cancelled through the {@link D_2}.
 */
@d0_2(d0_2.a_2.LIBRARY_GROUP)
public class DelayedWorkTracker {
    public static final String TAG = r_2.i("DelayedWorkTracker");

    public final w_2 scheduler;
    public final D_2 runnableScheduler;
    public final Z5.b_2 clock;
    public final Map<String, Runnable> pendingRunnables;

    public DelayedWorkTracker(
            @O_2 w_2 scheduler,
            @O_2 D_2 runnableScheduler,
            @O_2 Z5.b_2 clock) {
        this.scheduler = scheduler;
        this.runnableScheduler = runnableScheduler;
        this.clock = clock;
        pendingRunnables = new HashMap<>();
    }

    /**
     * Schedules work for execution at the specified point in time, replacing any
     * pending run of the same work.
     *
     * @param workSpec The {@link v_2} which encapsulates the
     *                 work to schedule
     * @param runAt    The time in millis when this work should be executed
     */
    public void schedule(@O_2 final v_2 workSpec, long runAt) {
        // Cancelling the earlier runnable first keeps at most one pending run per work id, so
        // rescheduling never fires the work twice.
        Runnable existing = pendingRunnables.remove(workSpec.a);
        if (existing != null) {
            runnableScheduler.a(existing);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                r_2.e().a(TAG, "Scheduling work " + workSpec.a);
                scheduler.d(workSpec);
            }
        };
        pendingRunnables.put(workSpec.a, runnable);
        // The delay is relative to the clock: runAt 5000 with clock at 3000 gives 2000 ms; a runAt
        // already passed gives a negative delay.
        long delay = runAt - clock.a();
        runnableScheduler.b(delay, runnable);
    }

    /**
     * Cancels the pending run for a given {@code workSpecId}
     *
     * @param workSpecId The id of the work to cancel
     */
    public void cancel(@O_2 String workSpecId) {
        // An id with no pending run is a no-op.
        Runnable existing = pendingRunnables.remove(workSpecId);
        if (existing != null) {
            runnableScheduler.a(existing);
        }
    }
}
