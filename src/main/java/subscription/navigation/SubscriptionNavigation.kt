/*
 * Adds three subscription destinations to the graph: the history screen receives the
 * NavHostController, while the other two reuse shared content lambdas that take neither the
 * controller nor the back-stack entry.
 */
package subscription.navigation

import app.navigation.composable
import androidx.navigation.NavHostController
import androidx.navigation.NavGraphBuilder
import app.di4.SubscriptionRoute as SubscriptionHistoryScreen
import app.subscription.route.HistoryRoute
import app.subscription.route.OpenMoreAction
import app.subscription.route.ProfileRoute

/**
 * Subscription feature navigation extension on the root NavGraphBuilder.
 * Registers the HistoryRoute / OpenMoreAction / ProfileRoute destinations.
 */
fun NavGraphBuilder.subscriptionRoute(navController: NavHostController) {
    composable(HistoryRoute.instance) { SubscriptionHistoryScreen(navController) }
    composable(OpenMoreAction.instance, ComposableSingletons.subscriptionShopContent)
    composable(ProfileRoute.instance, ComposableSingletons.subscriptionProfileContent)
}
