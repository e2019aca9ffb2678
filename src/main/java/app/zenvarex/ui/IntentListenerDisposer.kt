/*
 * Removes a new-intent listener from its ComponentActivity when the Compose effect that added it
 * is disposed.
 */
package app.zenvarex.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.util.Consumer
import android.content.Intent

class IntentListenerDisposer(private val activity: ComponentActivity, private val listener: Consumer<Intent>) : DisposableEffectResult {
	override fun dispose() {
		activity.removeOnNewIntentListener(listener)
	}
}
