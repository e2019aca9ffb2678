/*
 * Lists the one-off events the email-entry screen receives: a dialog request or a field-clearing
 * command.
 */
package co.evlera.account.ui.scene.main.email

import co.evlera.account.ui.component.dialog.WADialogType

sealed interface WAEmailEnterUiEvent {
    /**
     * message defaults to null when omitted.
     */
    data class ShowDialog(
        val dialogType: WADialogType,
        val message: String? = null,
    ) : WAEmailEnterUiEvent

    data object ClearEmailField : WAEmailEnterUiEvent
    data object ClearOtpCodeField : WAEmailEnterUiEvent
    data object ShowExceedSocialConnectionCount3Dialog : WAEmailEnterUiEvent
}
