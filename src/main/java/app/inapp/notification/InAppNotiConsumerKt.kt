/*
 * Lets composables register notification consumers in a map supplied through a composition local,
 * with each consumer stored under its recompose scope. ConsumerDisposable removes the entry when
 * the effect leaves the composition. A map must be provided higher in the tree, or reading the
 * local throws.
 */
package app.inapp.notification

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.RecomposeScope
import androidx.compose.runtime.currentRecomposeScope
import androidx.compose.runtime.staticCompositionLocalOf
import app.notification.NotificationItem

public val LocalNotificationConsumers: ProvidableCompositionLocal<MutableMap<RecomposeScope, (NotificationItem) -> Boolean>> =
    staticCompositionLocalOf { defaultConsumers() }

// Registers the consumer under the current recompose scope while it stays in the composition.
@Composable
public fun InAppNotiConsumer(consume: (NotificationItem) -> Boolean) {
    val scope = currentRecomposeScope
    val consumers = LocalNotificationConsumers.current
    // The effect is keyed on consume, so a new lambda first disposes the old entry and then stores
    // the new one under the same scope.
    DisposableEffect(consume) {
        consumers[scope] = consume
        ConsumerDisposable(consumers, scope)
    }
}

private fun defaultConsumers(): MutableMap<RecomposeScope, (NotificationItem) -> Boolean> {
    throw IllegalStateException("No NotificationConsumers provided")
}
