/*
 * Opens the profile page in a custom tab bridge after requiring an access token and pausing the
 * app-start check. Finishing hands off to EvleraService.onProfilePageFinished with the owner; an
 * error goes to the caller's listener and then resumes the check.
 */
package co.evlera.account

import android.content.Context
import androidx.lifecycle.P_2
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.ProfilePageAnchoring
import co.evlera.account.ui.bridge.CustomTabBridgeActivity

internal suspend fun showProfilePage(
    context: Context,
    anchoring: ProfilePageAnchoring,
    listener: EvleraAccountListener.ShowProfilePageListener,
    owner: P_2,
) {
    EvleraService.requireAccessToken()
    EvleraService.pauseAppStartCheck()

    val ctListener = object : CustomTabBridgeActivity.Listener {
        override fun onFinish() {
            EvleraService.onProfilePageFinished(owner, listener)
        }

        override fun onError(exception: Exception) {
            listener.onError(exception)
            EvleraService.resumeAppStartCheck()
        }
    }

    // Each provisioning emission opens the page again, not only the first.
    EvleraService.provisioningRepository.getProvisioning(true)
        .collect {
            EvleraService.showProfilePage(
                context = context,
                anchoring = anchoring,
                listener = ctListener,
            )
        }
}
