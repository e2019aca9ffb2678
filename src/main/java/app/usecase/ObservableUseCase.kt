/*
 * Base for use cases that expose a Flow, plus a builder for the callbacks that consume it. A
 * subclass must override at least one of buildObservable and invoke. Callbacks are gathered in
 * ObservableCallbacksBuilder and frozen by build.
 */
package app.usecase

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * Subclasses supply the flow in [buildObservable] or [invoke] (each hands on to the other). The
 * launched Job is kept in disposable so that dispose() can cancel it.
 */
abstract class ObservableUseCase<Arg, ReturnType> {
    /**
     * Nothing here assigns it; callers store the Job they launch, and dispose does nothing while
     * it is null.
     */
    var disposable: Job? = null

    open fun buildObservable(arg: Arg): Flow<ReturnType> = invoke(arg)

    open operator fun invoke(params: Arg): Flow<ReturnType> = buildObservable(params)

    fun dispose() = disposable?.cancel()

    class ObservableCallbacks<T>(val onStart: () -> Unit,
            val onNext: (T) -> Unit,
            val onError: (Throwable) -> Unit,
            val onComplete: () -> Unit,
            val autoDispose: Boolean) {

        class ObservableCallbacksBuilder<T> {
            var onStart: (() -> Unit)? = null
            var onNext: ((T) -> Unit)? = null
            var onError: ((Throwable) -> Unit)? = null
            var onComplete: (() -> Unit)? = null
            var autoDispose: Boolean = true

            /**
             * Unset callbacks become no-ops, except onError, which rethrows the Throwable so an
             * error is not silently dropped.
             */
            fun build(): ObservableCallbacks<T> {
                return ObservableCallbacks(onStart ?: {},
                        onNext ?: {},
                        onError ?: { throw it },
                        onComplete ?: {},
                        autoDispose)
            }

            fun onComplete(onComplete: () -> Unit) {
                this.onComplete = onComplete
            }

            fun onError(onError: (Throwable) -> Unit) {
                this.onError = onError
            }

            fun onNext(onNext: (T) -> Unit) {
                this.onNext = onNext
            }

            fun onStart(onStart: () -> Unit) {
                this.onStart = onStart
            }

            /**
             * setOnNext would share the JVM signature of the onNext property setter, so JvmName
             * gives it the distinct name putOnNext; the same holds for the three setters below.
             */
            @JvmName("putOnNext")

            fun setOnNext(onNext: (T) -> Unit) = onNext(onNext)

            @JvmName("putOnError")

            fun setOnError(onError: (Throwable) -> Unit) = onError(onError)

            @JvmName("putOnStart")

            fun setOnStart(onStart: () -> Unit) = onStart(onStart)

            @JvmName("putOnComplete")

            fun setOnComplete(onComplete: () -> Unit) = onComplete(onComplete)
        }
    }
}
