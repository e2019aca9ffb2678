/*
 * Shows the unknown-server-error string resource as a toast through the toast controller.
 */
package co.evlera.account.ui.scene.main.email

import co.evlera.account.R
import co.evlera.account.core.WAToastMessage

internal suspend fun WAEmailEnterViewModel.emitUnexpectedErrorToast() {
    toastController.tryShow(WAToastMessage.Resource(R.string.wa_unknown_server_error_toast_msg))
}
