/*
 * An App Startup initializer that gives the shared Player instance a ZenvarexPlayer built from the
 * application context, with no initializers required to run first.
 */
package co.evlera.zenvarex.feature.player

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import zenvarex.player.ZenvarexPlayer
import ui.Player

class PlayerInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        try {
            // Only NumberFormatException is caught here; any other exception from building or
            // initializing the player propagates out of create.
            Player.Instance.initialize(
                ZenvarexPlayer(context as Application)
            )
        } catch (ignored: NumberFormatException) {
            // the player is left uninitialized
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
