/*
 * Contract for handing playback from an outgoing player to an incoming one, with an optional
 * handoff callback, a stop, default-argument support and fade animation. Shared constants give a
 * 500 delay and a zero-delay NoEffect instance.
 */
package ui;

import Rk.X0_2;

import yo.l_2;
import yo.m_2;

public interface Scheduler {

    /**
     * Fields declared in an interface are implicitly public static final, so this is a constant.
     */
    public static long defaultDelay = 500L;

    @l_2
    public static SchedulerDefaults defaults = SchedulerDefaults.INSTANCE;

    /**
     * The incoming player comes first and the outgoing player second; onHandoff receives two
     * players.
     */
    void start(@l_2 Player incoming, @l_2 Player outgoing, @m_2 rl.p_2<? super Player, ? super Player, X0_2> onHandoff);

    void stop();

    final class StartDefaults {

        public static void startWithDefaults(Scheduler scheduler, Player newPlayer,
                                             Player oldPlayer, rl.p_2 onHandoff, int i, Object obj) {
            if (obj != null) {
                // A non-null obj means a super call, which this default path rejects.
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: start");
            }
            // Bit 2 (value 4) of the mask marks the third argument as omitted, so it becomes null;
            // the two players are always passed through.
            if ((i & 4) != 0) {
                onHandoff = null;
            }
            scheduler.start(newPlayer, oldPlayer, onHandoff);
        }
    }

    final class SchedulerDefaults {

        public static final long defaultDelay = 500L;

        public static final SchedulerDefaults INSTANCE = new SchedulerDefaults();

        /**
         * A shared NoEffect built with 0, exposed through getZeroDelay.
         */
        @l_2
        public static final NoEffect zeroDelay = new NoEffect(0L);

        @l_2
        public final NoEffect getZeroDelay() {
            return zeroDelay;
        }
    }

    interface FadeAnimator {

        /**
         * Progress is annotated to lie between 0.0 and 1.0 inclusive.
         */
        void fade(@l_2 Player player, @l.x_2(from = 0.0d, to = 1.0d) float progress);

        long getDuration();

        final class FadeAnimatorHelper {

            public static long defaultDuration(@l_2 FadeAnimator animator) {
                // Matches the 500 defaultDelay constants declared above.
                return 500L;
            }
        }
    }
}
