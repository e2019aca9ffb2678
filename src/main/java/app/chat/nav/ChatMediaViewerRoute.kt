/*
 * Builds routes to the media viewer, which takes a room id, a Long cursor and a media id as three
 * path segments. createRoute saves the values on this singleton and buildRoute joins them in the
 * pattern's order, so the two strings must change together.
 */
package app.chat.nav

import android.net.Uri
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import destination.ArgumentsDestination
import destination.RouteDestination

object ChatMediaViewerRoute : RouteDestination, ArgumentsDestination {

    override val route: String
        get() = "chat_media_viewer/{room_id_arg}/{cursor_arg}/{media_id_arg}"
    const val roomIdArg = "room_id_arg"
    const val cursorArg = "cursor_arg"
    const val mediaIdArg = "media_id_arg"
    private var roomId = ""
    /**
     * Written with toString, e.g. 42 gives the segment "42", which the LongType argument parses
     * back.
     */
    private var cursor = 0L
    private var mediaId = ""

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(roomIdArg) {
                type = NavType.StringType
            },
            navArgument(cursorArg) {
                type = NavType.LongType
            },
            navArgument(mediaIdArg) {
                type = NavType.StringType
            }
        )

    override fun buildRoute(): String {
        return "chat_media_viewer/$roomId/$cursor/$mediaId"
    }

    // Remembers the arguments (media id URI-encoded) so that buildRoute() fills them in.
    fun createRoute(roomId: String, cursor: Long, mediaId: String): String {
        this.roomId = roomId
        this.cursor = cursor
        // Encoding keeps the media id in one segment, e.g. "a/b" becomes "a%2Fb"; roomId gets no
        // such encoding.
        this.mediaId = Uri.encode(mediaId)
        return buildRoute()
    }
}
