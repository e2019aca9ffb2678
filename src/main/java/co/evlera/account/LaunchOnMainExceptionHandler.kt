/*
 * Routes uncaught coroutine exceptions to an error listener. Because it is keyed by
 * CoroutineExceptionHandler, it can be added to a coroutine context as that element.
 */
package co.evlera.account

import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.util.Logx
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

private class LaunchOnMainExceptionHandler(
    private val listener: EvleraAccountListener.BaseErrorListener
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Network response failures go through the shared response-error handling rather than
        // straight to the listener.
        if (exception is NetworkResponseException) {
            EvleraService.handleNetworkResponseError(exception.response, listener)
        } else if (exception is Exception) {
            listener.onError(exception)
        } else {
            // Throwables that are not Exceptions, such as Errors, cannot be passed to onError, so
            // they are only logged.
            Logx.e(exception)
        }
    }
}
