/*
 * Emits a dialog event of the given type with no custom message.
 */
package co.evlera.account.ui.scene.main.email

import co.evlera.account.ui.component.dialog.WADialogType

internal suspend fun WAEmailEnterViewModel.emitDialog(dialogType: WADialogType) {
    mutableUiEvents.emit(
        WAEmailEnterUiEvent.ShowDialog(dialogType, null)
    )
}
