/*
 * Shows the network-retry string resource as a toast through the toast controller.
 */
package co.evlera.account.ui.scene.main.email

import co.evlera.account.R
import co.evlera.account.core.WAToastMessage

internal suspend fun WAEmailEnterViewModel.emitNetworkErrorToast() {
    toastController.tryShow(WAToastMessage.Resource(R.string.wa_message_network_retry))
}
