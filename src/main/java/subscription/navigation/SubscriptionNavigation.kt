package subscription.navigation

import app.navigation.composable
import androidx.navigation.NavHostController as NavControllerHolder
import androidx.navigation.NavGraphBuilder as NavGraphBuilderHolder
import app.di4.SubscriptionRoute as SubscriptionHistoryScreen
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
    composable(HistoryRoute.instance) { SubscriptionHistoryScreen(navController) }
    composable(OpenMoreAction.instance, ComposableSingletons.subscriptionShopContent)
    composable(ProfileRoute.instance, ComposableSingletons.subscriptionProfileContent)
}
