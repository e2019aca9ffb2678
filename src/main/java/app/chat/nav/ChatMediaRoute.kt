/*
 * Makes the chat media screen a navigation destination with one string room id argument.
 * createRoute stores the id on this singleton and then calls buildRoute, so buildRoute alone
 * returns the last id stored.
 */
package app.chat.nav

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import destination.ArgumentsDestination
import destination.RouteDestination

object ChatMediaRoute : RouteDestination, ArgumentsDestination {

    override val route: String
        get() = "chat_media/{room_id_arg}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("room_id_arg") {
                type = NavType.StringType
            }
        )

    /**
     * Matches the placeholder name used in route and arguments.
     */
    const val ROOM_ID_ARG = "room_id_arg"

    /**
     * Kept between calls and shared by all callers; inserted into the route without encoding.
     */
    private var roomId = ""


    override fun buildRoute(): String {
        return "chat_media/$roomId"
    }

    // Remembers the room id so that buildRoute() fills it in.
    fun createRoute(roomId: String): String {
        this.roomId = roomId
        return buildRoute()
    }
}
