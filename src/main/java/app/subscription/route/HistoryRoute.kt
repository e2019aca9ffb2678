package app.subscription.route

import app.navigation.Destination
import app.navigation3.Route2Destination

/** The user's subscription and its history: the page settings opens as [Route2Destination]. */
object HistoryRoute {
    val instance: Destination get() = Route2Destination
}
