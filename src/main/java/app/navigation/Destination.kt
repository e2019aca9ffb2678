package app.navigation

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink

/**
 * A screen of the nav graph. [route] is the pattern the graph registers (with `{arg}` holes),
 * [path] the route navigated to, its arguments filled in; a destination without arguments has
 * one for both.
 */
interface Destination {
    val route: String

    val routePattern: String get() = route

    val path: String get() = route

    val arguments: List<NamedNavArgument> get() = emptyList()

    val deepLinks: List<NavDeepLink> get() = emptyList()
}
