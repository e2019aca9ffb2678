package destination

import app.navigation.Destination

/**
 * The chat routes' form of a [Destination]: [route] is the pattern the graph registers, and
 * [buildRoute] the route navigated to, its arguments filled in by the route's createRoute.
 */
interface RouteDestination : Destination {
    fun buildRoute(): String

    override val path: String get() = buildRoute()
}

/** A destination with arguments (its [Destination.arguments]). */
interface ArgumentsDestination : Destination

/** A destination that deep links open (its [Destination.deepLinks]). */
interface DeepLinkDestination : Destination
