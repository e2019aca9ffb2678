/*
 * Removes a consumer from a shared map when its Compose effect is disposed, using the recompose
 * scope that registered it as the key.
 */
package app.inapp.notification

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.RecomposeScope
import app.notification.NotificationItem

internal class ConsumerDisposable(
    private val map: MutableMap<RecomposeScope, (NotificationItem) -> Boolean>,
    private val key: RecomposeScope
) : DisposableEffectResult {
    override fun dispose() {
        if (this.map.containsKey(this.key)) {
            this.map.remove(this.key)
        }
    }
}
