/*
 * Ends a Compose DisposableEffect by removing its destination-changed listener from the
 * NavHostController, so a disposed composition gets no more navigation callbacks.
 */
package app.zenvarex.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController
import androidx.navigation.NavHostController

class ListenerDisposer(
	private val navController: NavHostController,
	private val listener: NavController.OnDestinationChangedListener
) : DisposableEffectResult {
	override fun dispose() {
		navController.removeOnDestinationChangedListener(listener)
	}
}
