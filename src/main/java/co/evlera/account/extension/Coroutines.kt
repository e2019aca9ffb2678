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
