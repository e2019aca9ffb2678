/*
 * Closed set of password screen events: show a dialog, with a message defaulting to null, show an
 * overseas sign-in sheet for an email, or clear the email or OTP field.
 */
package co.evlera.account.ui.scene.main.password

import co.evlera.account.ui.component.dialog.WADialogType

sealed interface WAPasswordUiEvent {
    data class ShowDialog(val dialogType: WADialogType, val message: String? = null) : WAPasswordUiEvent
    data class ShowBlockOverseasSignInSheet(val email: String) : WAPasswordUiEvent
    data object ClearEmailField : WAPasswordUiEvent
    data object ClearOtpCodeField : WAPasswordUiEvent
}
