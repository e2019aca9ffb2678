package co.evlera.account.core

import android.content.Context
import co.evlera.account.R
import co.evlera.account.core.di.WAInjector
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

internal class WAToastController(
    private val errorMessageHandler: WAErrorMessageResIdHandler = WAInjector.provideErrorMessageResIdHandler(),
) {
    /**
     * With no replay or buffer, emit suspends until every current collector takes the message, and
     * a message emitted while nothing collects is dropped.
     */
    private val toastChannel = MutableSharedFlow<WAToastMessage>()

    /**
     * Flow of toast messages to be displayed to the user.
     */
    val toastMessage: SharedFlow<WAToastMessage> = toastChannel

    /**
     * Resolves a [WAToastMessage] into a user-facing string using the provided [context].
     * Handles raw text, string resources, and error responses.
     */
    fun resolveMessage(context: Context, message: WAToastMessage): String {
        return when (message) {
            is WAToastMessage.Raw -> message.text
            is WAToastMessage.Resource -> context.getString(message.id)
            is WAToastMessage.Error<*> -> {
                val resId = errorMessageHandler.getErrorMessageResId(message.response)
                // Only ApiError carries a server-supplied text; every other response kind leaves
                // this null.
                val apiMessage = (message.response as? NetworkResponse.ApiError)?.errorMessage

                // Precedence: a locally mapped resource wins over the server text, and the generic
                // temporary-error text is used only when neither exists.
                when {
                    resId != null -> context.getString(resId)
                    !apiMessage.isNullOrEmpty() -> apiMessage
                    else -> context.getString(R.string.wa_temporary_error_title)
                }
            }
        }
    }

    /**
     * Suspends until the message is emitted to the toast flow.
     */
    suspend fun show(message: WAToastMessage) {
        toastChannel.emit(message)
    }

    /**
     * Launches a coroutine on the Main dispatcher to show the toast.
     */
    fun tryShow(message: WAToastMessage) {
        // Each call builds a new scope that nothing cancels, so the caller returns at once and the
        // emit may finish after the caller is gone.
        CoroutineScope(Dispatchers.Main).launch {
            toastChannel.emit(message)
        }
    }
}
