package home.navigation

import home.HomeDestination

/** The destinations the home graph registers. */
object HomeNavigationData {
    val HomeNavRoute = HomeDestination()
}
