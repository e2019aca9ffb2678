/*
 * Declares the chat room screen as a destination reached either by an in-app route or by a deep
 * link carrying the room id. createRoute stores the id on this singleton for buildRoute to insert.
 */
package app.chat.nav

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import destination.ArgumentsDestination
import destination.DeepLinkDestination
import destination.RouteDestination

object ChatRoomRoute : RouteDestination, ArgumentsDestination, DeepLinkDestination {

    override val route: String
        get() = "chat_room/{room_id_arg}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("room_id_arg") {
                type = NavType.StringType
            }
        )

    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink {
                uriPattern = DEEP_LINK_BASE + "/{$roomIdArg}"
            }
        )

    const val roomIdArg = "room_id_arg"
    private var roomId = ""

    override fun buildRoute(): String {
        return "chat_room/$roomId"
    }

    // Remembers the room id so that buildRoute() fills it in.
    fun createRoute(roomId: String): String {
        this.roomId = roomId
        return buildRoute()
    }

    const val DEEP_LINK_BASE = "zenvarex://chat/channels"
}
