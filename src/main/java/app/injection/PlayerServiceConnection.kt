/*
 * Turns a bound-service connection into a single callback. On connect the binder is cast to the
 * playback LocalBinder and its PlayerService is passed on; on disconnect null is passed.
 */
package app.injection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.playback.PlaybackService
import co.evlera.zenvarex.feature.player.service.PlayerService

class PlayerServiceConnection(
	private val onConnect: (service: ComponentProvider?) -> Unit
) : ServiceConnection {
	override fun onServiceConnected(className: ComponentName, service: IBinder) {
		val binder = service as PlaybackService.LocalBinder
		onConnect.invoke(binder.getService() as PlayerService)
	}

	override fun onServiceDisconnected(arg0: ComponentName) {
		onConnect.invoke(null)
	}
}
