package app.usecase

import kotlinx.coroutines.Job

abstract class SuspendUseCase<Arg, ReturnType> {
    var disposable: Job? = null

    /**
     * The result may be null, although onSuccess takes a non-null T.
     */
    abstract suspend fun buildSuspend(arg: Arg): ReturnType?

    fun dispose() = disposable?.cancel()

    class SuspendCallbacks<T>(val onStart: () -> Unit,
            val onSuccess: (T) -> Unit,
            val onError: (Throwable) -> Unit,
            val autoDispose: Boolean) {

        class SuspendCallbacksBuilder<T> {
            var onStart: (() -> Unit)? = null
            var onSuccess: ((T) -> Unit)? = null
            var onError: ((Throwable) -> Unit)? = null
            var autoDispose: Boolean = true

            fun build(): SuspendCallbacks<T> {
                // Missing callbacks default to no-ops. A missing onError rethrows the error, and
                // autoDispose defaults to true.
                return SuspendCallbacks(
                    onStart ?: {},
                    onSuccess ?: {},
                    onError ?: { throw it },
                    autoDispose
                )
            }

            fun onError(onError: (Throwable) -> Unit) {
                this.onError = onError
            }

            fun onStart(onStart: () -> Unit) {
                this.onStart = onStart
            }

            fun onSuccess(onSuccess: (T) -> Unit) {
                this.onSuccess = onSuccess
            }
        }
    }
}
