/*
 * Opens the main activity at the nickname step once provisioning has loaded.
 */
package co.evlera.account

import android.content.Context
import android.content.Intent
import co.evlera.account.defines.StartDestination
import co.evlera.account.ui.scene.main.WAMainActivity

internal suspend fun showProfileUpdatePage(context: Context) {
    // NEW_TASK allows launching from a non-activity context; CLEAR_TOP with SINGLE_TOP reuses an
    // existing instance instead of stacking another.
    val intent = WAMainActivity
        .newInstance(context, StartDestination.NICKNAME, false)
        .addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP,
        )
    EvleraService.provisioningRepository.getProvisioning(true)
        .collect { context.startActivity(intent) }
}
