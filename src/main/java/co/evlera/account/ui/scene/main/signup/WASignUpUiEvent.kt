/*
 * One-off sign-up screen events: show a dialog, optionally with a message, or clear the email or
 * OTP field.
 */
package co.evlera.account.ui.scene.main.signup

import co.evlera.account.ui.component.dialog.WADialogType

internal sealed interface WASignUpUiEvent {

    data class ShowDialog(
        val dialogType: WADialogType,
        val message: String? = null
    ) : WASignUpUiEvent

    data object ClearEmailField : WASignUpUiEvent
    data object ClearOtpCodeField : WASignUpUiEvent
}
