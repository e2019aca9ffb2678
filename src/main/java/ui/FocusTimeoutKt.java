/*
 * Wraps a Player in a DurationAdjustingPlayer, with a default TimeRange supplied when the caller
 * omits one.
 */
package ui;

import timing.TimeRange;

/**
 * Wraps players in a DurationAdjustingPlayer.
 */
public final class FocusTimeoutKt {

    public static Player wrapWithTimeout$default(Player player, TimeRange timeRange, int i, Object obj) {
        // Bit 0 of the mask marks an omitted timeRange, which becomes a TimeRange with both bounds
        // 120000; obj is ignored.
        if ((i & 1) != 0) {
            timeRange = new TimeRange(120000L, 120000L);
        }
        return wrapWithTimeout(player, timeRange);
    }

    public static final Player wrapWithTimeout(Player $this$wrapWithTimeout, TimeRange timeout) {
        return new DurationAdjustingPlayer($this$wrapWithTimeout, timeout);
    }
}
