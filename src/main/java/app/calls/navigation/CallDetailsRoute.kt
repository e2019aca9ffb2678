/*
 * Defines the call details destination: a route template with one Long call id argument and a deep
 * link of the same shape. buildRoute stores the id in pendingCallId and returns routeWithId, which
 * reads that field, so the route reflects the most recent buildRoute call.
 */
package app.calls.navigation

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation.Destination as DeepLinkProvider2

object CallDetailsRoute : DeepLinkProvider2 {
    const val callIdKey = "call_id"

    /**
     * Holds -1 until buildRoute first runs.
     */
    @JvmField
    var pendingCallId = -1L

    override val route: String
        get() = "call_details/{$callIdKey}"

    val routeWithId: String
        get() = "call_details/$pendingCallId"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(callIdKey) { type = NavType.LongType }
        )

    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink { uriPattern = "zenvarex://call_details/{$callIdKey}" }
        )

    fun buildRoute(callId: Long): String {
        pendingCallId = callId
        return routeWithId
    }
}
