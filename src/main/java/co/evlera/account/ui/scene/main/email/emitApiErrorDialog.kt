/*
 * Routes an API error code to a dialog event when the code maps to a dialog type, and otherwise to
 * a toast of the raw message.
 */
package co.evlera.account.ui.scene.main.email

import co.evlera.account.core.WAToastMessage
import co.evlera.account.defines.ErrorCode
import co.evlera.account.ui.component.dialog.getDialogType
import co.evlera.account.ui.component.dialog.shouldShowServerErrorMessage

internal suspend fun WAEmailEnterViewModel.emitApiErrorDialog(code: ErrorCode, message: String) {
    code.getDialogType()?.let { dialogType ->
        mutableUiEvents.emit(
            WAEmailEnterUiEvent.ShowDialog(
                type = dialogType,
                customMessage = message.takeIf { code.shouldShowServerErrorMessage() }
            )
        )
        // Returning here keeps the toast from also showing.
        return
    }
    toastController.tryShow(WAToastMessage.Raw(message))
}
