package coroutine

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Resumes with [value] unless the continuation was already resumed or cancelled. */
fun <T> CancellableContinuation<T>.resumeSafely(value: T) {
    if (isActive) resume(value)
}
