/*
 * Base for view models that run coroutines in viewModelScope and report uncaught exceptions
 * through showError. Navigation calls are delegated to the injected BaseNavigator. The execute and
 * executeFlow overloads hand the dispatcher, params and callback builder to the use case's own
 * execute.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.errorhandler.toErrorMessage
import coroutine.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.usecase.ObservableUseCase
import app.usecase.SuspendUseCase
import navigation.session.BaseNavigator

abstract class BaseViewModel(
    private val zenvarexStateManagement: BaseNavigator
) : ViewModel(), CoroutineScopeOwner, BaseNavigator by zenvarexStateManagement {
    /**
     * Work started through scope is cancelled when the view model is cleared.
     */
    override val scope: CoroutineScope
        get() = viewModelScope

    /**
     * An exception that escapes a launched coroutine goes to showError, along with a lambda that
     * turns it into a message through toErrorMessage().
     */
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        showError(exception) { ex -> showError(ex.toErrorMessage()) }
    }

    /**
     * Adding exceptionHandler to the context means a failure in block is reported through
     * showError instead of going to the thread's uncaught-exception handler.
     */
    fun safeLaunch(
        dispatcher: CoroutineDispatcher,
        block: suspend () -> Unit,
    ) {
        viewModelScope.launch(dispatcher + exceptionHandler) {
            block()
        }
    }

    /** Runs [useCase] with [params] on [dispatcher], reporting through the callbacks set in [builderAction]. */
    @JvmName("executeSuspend")
    fun <Params, ReturnType> execute(
        useCase: SuspendUseCase<Params, ReturnType>,
        dispatcher: CoroutineDispatcher,
        params: Params,
        builderAction: SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<ReturnType>.() -> Unit = {},
    ) = useCase.execute(dispatcher, params, builderAction)

    @JvmName("executeObservable")
    fun <Params, ReturnType> execute(
        useCase: ObservableUseCase<Params, ReturnType>,
        dispatcher: CoroutineDispatcher,
        params: Params,
        builderAction: ObservableUseCase.ObservableCallbacks.ObservableCallbacksBuilder<ReturnType>.() -> Unit = {},
    ) = useCase.execute(dispatcher, params, builderAction)

    /**
     * executeFlow takes the same arguments and calls the same use case execute as execute, so here
     * the two names behave the same.
     */
    @JvmName("executeFlowSuspend")
    fun <Params, ReturnType> executeFlow(
        useCase: SuspendUseCase<Params, ReturnType>,
        dispatcher: CoroutineDispatcher,
        params: Params,
        builderAction: SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<ReturnType>.() -> Unit = {},
    ) = useCase.execute(dispatcher, params, builderAction)

    @JvmName("executeFlowObservable")
    fun <Params, ReturnType> executeFlow(
        useCase: ObservableUseCase<Params, ReturnType>,
        dispatcher: CoroutineDispatcher,
        params: Params,
        builderAction: ObservableUseCase.ObservableCallbacks.ObservableCallbacksBuilder<ReturnType>.() -> Unit = {},
    ) = useCase.execute(dispatcher, params, builderAction)
}
