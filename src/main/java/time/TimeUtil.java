/*
 * Converts milliseconds to fractional seconds, e.g. 1500 to 1.5, with negative input such as -500
 * clamped to 0.0.
 */
package time;

import kotlin.ranges.RangesKt;

public final class TimeUtil {

    public static final double millisToSeconds(long milliseconds) {
        return toSeconds(milliseconds);
    }

    public static final double toSeconds(long milliseconds) {
        var seconds = milliseconds / 1000.0;
        return RangesKt.coerceAtLeast(seconds, 0.0);
    }

}
