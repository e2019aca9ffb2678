package app.destination

import app.navigation.Destination
import start.StartRoute

/** Where a restart of the app's flow lands (after logout or cleared data): the start route. */
object RootDestination : Destination {
    override val route: String get() = StartRoute.route
}
