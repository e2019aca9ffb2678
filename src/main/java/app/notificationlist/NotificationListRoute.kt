package app.notificationlist

import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navDeepLink
import app.di5.ListNotificationRouter
import app.navigation.Destination
import app.navigation.composable

/** The notification list, opened by home's bell through its deep link. */
object NotificationListDestination : Destination {
    override val route: String = "notifications"

    override val deepLinks: List<NavDeepLink> = listOf(navDeepLink { uriPattern = "zenvarex://notifications" })
}

fun NavGraphBuilder.notificationListRoute() {
    composable(NotificationListDestination) { ListNotificationRouter() }
}
