/*
 * Holds fixed player feature switches and the rule that decides whether to reconnect after an
 * outage.
 */
package ui

import androidx.annotation.RequiresApi
import java.util.concurrent.TimeUnit

object PlayerFlags {
    internal val isLiveEdgeEnabled: Boolean = true
    internal val isLegacyRenderer: Boolean = false
    internal val isLazyDisabled: Boolean by lazy { false }
    internal val isTraceEnabled: Boolean = true
    /**
     * Allows a reconnect only for non-live playback with an outage above 0 and at most 60000 ms,
     * e.g. 30000 gives true and 90000 gives false.
     */
    internal val reconnectPredicate: (isLive: Boolean, totalOutage: Long) -> Boolean = { isLive, totalOutage ->
        !isLive && totalOutage > 0 && totalOutage <= TimeUnit.MINUTES.toMillis(1)
    }
    internal val isRetryEnabled: Boolean = true

    @RequiresApi(24)
    internal val isSupportsPip: Boolean = true
}
