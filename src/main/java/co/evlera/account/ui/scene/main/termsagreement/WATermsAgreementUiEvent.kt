/*
 * Declares the screen's one-off events; the only case requests a dialog of a given type,
 * optionally with a message.
 */
package co.evlera.account.ui.scene.main.termsagreement

import co.evlera.account.ui.component.dialog.WADialogType

/**
 * Events for the terms agreement screen.
 */
sealed interface WATermsAgreementUiEvent {
    data class ShowDialog(
        val dialogType: WADialogType,
        val message: String? = null,
    ) : WATermsAgreementUiEvent
}
