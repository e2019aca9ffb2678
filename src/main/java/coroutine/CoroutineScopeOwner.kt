/*
 * Runs use cases in the owner's scope, wrapping either a one-shot suspend call or a flow with
 * callbacks built from a config block. Both paths store the resulting Job in disposable, so with
 * autoDispose a new run cancels the previous one first. Cancellation is never reported, and other
 * failures go to onError.
 */
package coroutine

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.usecase.ObservableUseCase
import app.usecase.SuspendUseCase

interface CoroutineScopeOwner {
	val scope: CoroutineScope

	fun <Arg, ReturnType> SuspendUseCase<Arg, ReturnType>.execute(
		dispatcher: CoroutineDispatcher,
		arg: Arg,
		config: SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<ReturnType>.() -> Unit,
	) {
		val callbacks = SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<ReturnType>()
			.apply(config).build()
		if (callbacks.autoDispose) {
			disposable?.cancel()
		}
		// Unlike the flow path, onStart runs on the caller's thread before the coroutine is
		// launched.
		callbacks.onStart()
		val job = scope.launch {
			// A null result skips onSuccess entirely, and a CancellationException (for example
			// from cancelling disposable) is dropped without calling onError.
			runCatching { withContext(dispatcher) { buildSuspend(arg) } }
				.onSuccess { value -> value?.let { callbacks.onSuccess(it) } }
				.onFailure { exception: Throwable ->
					if (exception is CancellationException) return@onFailure
					callbacks.onError(exception)
				}
		}
		disposable = job
	}

	fun <Arg, ReturnType> ObservableUseCase<Arg, ReturnType>.execute(
		dispatcher: CoroutineDispatcher,
		arg: Arg,
		config: ObservableUseCase.ObservableCallbacks.ObservableCallbacksBuilder<ReturnType>.() -> Unit,
	) {
		val callbacks = ObservableUseCase.ObservableCallbacks.ObservableCallbacksBuilder<ReturnType>()
			.apply(config).build()
		if (callbacks.autoDispose) {
			disposable?.cancel()
		}

		disposable =
			buildObservable(arg)
				.flowOn(dispatcher)
				.onStart { callbacks.onStart() }
				.onEach { callbacks.onNext(it) }
				.onCompletion { exception: Throwable? ->
					when (exception) {
						is CancellationException -> Unit
						// A null cause means normal completion, and other errors reach onError
						// here; the empty catch after this keeps that error from failing the
						// scope.
						null -> callbacks.onComplete()
						else -> callbacks.onError(exception)
					}
				}
				.catch { }
				.launchIn(scope)
	}

}
