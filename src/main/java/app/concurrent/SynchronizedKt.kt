package app.concurrent

/**
 * Runs [action] while holding the monitor of [lock] and returns its result.
 */
inline fun <T> runSynchronized(lock: Any, action: () -> T): T =
    synchronized(lock, action)
