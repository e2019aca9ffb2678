/*
 * Scoping helpers run a block between start and stop calls, with stop in a finally block so it
 * runs even when the block throws.
 */
package app.perf

import com.google.firebase.perf.metrics.Trace

import Df.h_2
import me.d_2
import app.perf.e_2

// Extensions for easier usage
fun d_2.getPerformance(): e_2 = e_2.c()

inline fun <T> Trace.withTrace(block: Trace.() -> T): T {
    start()
    try {
        return block()
    } finally {
        stop()
    }
}

inline fun <T> withNamedTrace(name: String, block: Trace.() -> T): T {
    val trace = Trace.create(name)
    trace.start()
    try {
        return block(trace)
    } finally {
        trace.stop()
    }
}

/**
 * Calls h before the block and i after it, even when the block throws.
 */
inline fun h_2.withLifecycle(block: h_2.() -> Unit) {
    h()
    try {
        block()
    } finally {
        i()
    }
}
