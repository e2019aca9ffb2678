/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): how often the buffered logs are sent.
 */
package nelo.settings

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

object FlushSettings {
    /** The least time between two sends that are due (milliseconds). */
    val flushInterval = AtomicLong(TimeUnit.MINUTES.toMillis(1))
}
