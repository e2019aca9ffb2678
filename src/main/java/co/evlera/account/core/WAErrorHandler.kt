package co.evlera.account.core

import co.evlera.account.R.string
import co.evlera.account.defines.ErrorCode
import co.evlera.account.external.model.AccountException
import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.component.dialog.getDialogType
import co.evlera.account.ui.component.dialog.shouldShowServerErrorMessage
import java.io.IOException

class WAErrorHandler internal constructor(
    private val toastController: WAToastController
) {
    /**
     * Handles an error Throwable by categorizing and responding to it.
     *
     * This function determines the type of error and executes corresponding actions like showing
     * a dialog or a toast. It can also be customized for specific error codes using the `onSpecificError`
     * callback to override the default behavior.
     *
     * @param throwable The [Throwable] to handle.
     * @param onShowDialog A suspending lambda to execute when a dialog needs to be shown.
     * It receives the [WADialogType] of the error and an optional message.
     * @param onSpecificError An optional suspending lambda that gets called for a specific error code.
     * If it returns `true`, the default error handling is skipped. Default is `{ _, _ -> false }`.
     */
    suspend fun handle(
        throwable: Throwable,
        onShowDialog: suspend (dialogType: WADialogType, message: String?) -> Unit,
        onSpecificError: suspend (errorCode: ErrorCode, exception: AccountException) -> Boolean = { _, _ -> false }
    ) {
        // Anything that isn't an AccountException only gets a toast, so onSpecificError and
        // onShowDialog are never called for it.
        if (throwable !is AccountException) {
            if (throwable is IOException) {
                // 네트워크 오류 메시지 표시
                toastController.tryShow(WAToastMessage.Resource(string.wa_message_network_retry))
                return
            }

            // 예기치 않은 오류 메시지 표시 (알 수 없는 예외)
            toastController.tryShow(WAToastMessage.Resource(string.wa_temporary_error_title))
            return
        }

        val errorCode = ErrorCode.find(throwable.code)

        // Runs before the dialog mapping so callers can take over any code. Returning true skips
        // both the dialog and the toast.
        if (onSpecificError(errorCode, throwable)) {
            return
        }

        val dialogType = errorCode.getDialogType()
        if (dialogType != null) {
            // Server text is forwarded only for codes that allow it. Otherwise the dialog receives
            // null.
            val serverMessage = if (errorCode.shouldShowServerErrorMessage()) {
                throwable.message
            } else {
                null
            }
            onShowDialog(dialogType, serverMessage)
        } else {
            // An empty server message counts as absent and falls back to the generic resource
            // string.
            val firstNotEmptyMessage = throwable.message?.takeIf { it.isNotEmpty() }
            toastController.tryShow(
                firstNotEmptyMessage?.let { WAToastMessage.Raw(it) }
                    ?: WAToastMessage.Resource(string.wa_unknown_server_error_toast_msg)
            )
        }
    }
}
