package subscription.navigation

import app.navigation.composable
import app.navtype.NavControllerHolder
import app.navtype.NavGraphBuilderHolder
import app.di4.SubscriptionHistoryScreen
import app.subscription.route.HistoryRoute
import app.subscription.route.OpenMoreAction
import app.subscription.route.ProfileRoute

/**
 * Subscription feature navigation extension on the root NavGraphBuilderHolder.
 * Registers the HistoryRoute / OpenMoreAction / ProfileRoute destinations.
 */
fun NavGraphBuilderHolder.subscriptionRoute(navController: NavControllerHolder) {
    // This lambda captures navController, so it is built on each call rather than held in
    // ComposableSingletons like the other two.
    composable(this, HistoryRoute.instance, { SubscriptionHistoryScreen(navController) })
    composable(this, OpenMoreAction.instance, ComposableSingletons.subscriptionShopContent)
    composable(this, ProfileRoute.instance, ComposableSingletons.subscriptionProfileContent)
}
