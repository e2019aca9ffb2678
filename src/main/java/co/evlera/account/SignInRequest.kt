/*
 * Builds the entry-destination intent for the main activity, then launches it each time the
 * provisioning flow emits.
 */
package co.evlera.account

import android.content.Context
import android.content.Intent
import co.evlera.account.defines.StartDestination
import co.evlera.account.ui.scene.main.WAMainActivity

suspend fun requestSignIn(context: Context) {
    val intent = WAMainActivity.newInstance(
        context,
        StartDestination.ENTRY,
        false
    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

    EvleraService.provisioningRepository.getProvisioning(true)
        .collect(
            SignInCollector(context, intent)
        )
}
