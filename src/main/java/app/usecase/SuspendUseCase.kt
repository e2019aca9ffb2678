/*
 * Base for suspend use cases that return one result, with a builder for start, success and error
 * callbacks. A subclass must override at least one link of the invoke, buildSuspend, build,
 * execute ring. Unlike the Flow variant, there is no completion callback.
 */
package app.usecase

import kotlinx.coroutines.Job

/**
 * Subclasses write their work in one of [invoke], [buildSuspend], [build] or [execute]; the others
 * reach it, as each one hands on to the next in that ring.
 */
abstract class SuspendUseCase<Arg, ReturnType> {
    /**
     * Assigned by callers, not here; dispose cancels it and does nothing when it is null.
     */
    var disposable: Job? = null

    open suspend operator fun invoke(params: Arg): ReturnType = buildSuspend(params)

    open suspend fun buildSuspend(arg: Arg): ReturnType = build(arg)

    open suspend fun build(arg: Arg): ReturnType = execute(arg)

    open suspend fun execute(params: Arg): ReturnType = invoke(params)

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

            /**
             * A missing onStart or onSuccess becomes a no-op; a missing onError rethrows.
             */
            fun build(): SuspendCallbacks<T> {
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

            /**
             * Stores into onSuccess, so Java callers can use putOnNext as on the Flow builder.
             */
            @JvmName("putOnNext")

            fun setOnNext(onNext: (T) -> Unit) = onSuccess(onNext)

            /**
             * JvmName avoids a JVM signature clash with the setter of the onError property.
             */
            @JvmName("putOnError")

            fun setOnError(onError: (Throwable) -> Unit) = onError(onError)

            @JvmName("putOnStart")

            fun setOnStart(onStart: () -> Unit) = onStart(onStart)
        }
    }
}
