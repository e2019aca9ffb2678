package coroutine

import kotlinx.coroutines.CancellableContinuation

// Resumes only while the continuation is still active and not cancelled.
fun <T> CancellableContinuation<T>.resume(value: T) {
	val continuation = takeIf { isActive && !isCancelled }
	continuation?.resumeWith(Result.success(value))
}

/**
 * Same guard as resume: the failure is dropped once the continuation is no longer active.
 */
fun <T> CancellableContinuation<T>.resumeWithException(exception: Throwable) {
	val continuation = takeIf { isActive && !isCancelled }
	continuation?.resumeWith(Result.failure(exception))
}
