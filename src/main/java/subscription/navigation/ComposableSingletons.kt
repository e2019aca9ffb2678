package subscription.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.subscription.SubscriptionProfileRoute
import app.subscription.shop.SubscriptionShopRoute

/**
 * Composable destination contents of the subscription navigation that capture nothing,
 * held once as singletons.
 */
object ComposableSingletons {
    /**
     * These lambdas ignore their NavBackStackEntry and capture nothing, so one instance
     * serves every back-stack entry.
     */
    val subscriptionShopContent: @Composable (NavBackStackEntry) -> Unit = {
        SubscriptionShopRoute()
    }

    val subscriptionProfileContent: @Composable (NavBackStackEntry) -> Unit = {
        SubscriptionProfileRoute()
    }
}
