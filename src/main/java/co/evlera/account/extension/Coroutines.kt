package co.evlera.account.extension

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits the first value of each window and drops the rest. lastTime starts at 0, so the first
 * value always passes. Example: window 500, values at 0, 200 and 600 ms after the first emit only
 * the first and third.
 */
internal fun <T> Flow<T>.throttleFirst(windowMillis : Long): Flow<T> = flow {
    var lastTime = 0L
    collect { value ->
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTime >= windowMillis) {
            emit(value)
            lastTime = currentTime
        }
    }
}

/**
 * throttleFirst with one window for every flow that uses it (GlobalThrottleFirstEvent holds the time
 * of the last value let through), so a tap on one view and then on another within the window runs
 * only the first.
 */
internal fun <T> Flow<T>.globalThrottleFirst(windowMillis: Long): Flow<T> = flow {
    collect { value ->
        val currentTime = System.currentTimeMillis()
        if (currentTime - GlobalThrottleFirstEvent.lastTimeMillis >= windowMillis) {
            GlobalThrottleFirstEvent.lastTimeMillis = currentTime
            emit(value)
        }
    }
}
