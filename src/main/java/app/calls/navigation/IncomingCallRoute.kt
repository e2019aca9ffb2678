/*
 * Defines the incoming call destination, whose route carries a Long call id in the path and the
 * artist name and URL as query arguments, with a deep link under a calls path. buildRoute
 * URI-encodes both strings into shared pending fields that routeWithId reads, so the returned
 * route matches the most recent buildRoute call.
 */
package app.calls.navigation

import android.net.Uri
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation.Destination as DeepLinkProvider2

object IncomingCallRoute : DeepLinkProvider2 {
    const val callIdKey = "call_id"
    const val artistNameKey = "call_artist_name"
    const val artistUrlKey = "call_artist_url"

    @JvmField
    var pendingCallId = -1L

    @JvmField
    var pendingArtistName = ""

    @JvmField
    var pendingArtistUrl = ""

    /**
     * The path placeholder is written literally as call_id, which is the same text as callIdKey.
     */
    override val route: String
        get() = "call_incoming/{call_id}?artistName={$artistNameKey}&artistUrl={$artistUrlKey}"

    val routeWithId: String
        get() =
            "call_incoming/$pendingCallId?artistName=$pendingArtistName&artistUrl=$pendingArtistUrl"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(callIdKey) { type = NavType.LongType },
            navArgument(artistNameKey) { type = NavType.StringType },
            navArgument(artistUrlKey) { type = NavType.StringType },
        )

    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink {
                uriPattern =
                    "zenvarex://calls/{$callIdKey}?artistName={$artistNameKey}&artistUrl={$artistUrlKey}"
            }
        )

    fun buildRoute(callId: Long, artistName: String = "", artistUrl: String = ""): String {
        pendingCallId = callId
        // Encoding keeps characters such as & or = in a name or URL from splitting the query; the
        // empty defaults give empty values.
        pendingArtistName = Uri.encode(artistName)
        pendingArtistUrl = Uri.encode(artistUrl)
        return routeWithId
    }
}
