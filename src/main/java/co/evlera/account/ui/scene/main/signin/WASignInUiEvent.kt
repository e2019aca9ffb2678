/*
 * Closed set of sign-in screen events: clear the e-mail, password or OTP field, show login help, a
 * typed dialog with optional text, or an overseas-block sheet for an e-mail.
 */
package co.evlera.account.ui.scene.main.signin

import co.evlera.account.ui.component.dialog.WADialogType

sealed interface WASignInUiEvent {
    data object ClearEmailField : WASignInUiEvent
    data object ClearPasswordField : WASignInUiEvent
    data object ClearOtpCodeField : WASignInUiEvent
    object ShowLoginHelp : WASignInUiEvent
    data class ShowDialog(val dialogType: WADialogType, val message: String? = null) : WASignInUiEvent
    data class ShowBlockOverseasSignInSheet(val email: String) : WASignInUiEvent
}
