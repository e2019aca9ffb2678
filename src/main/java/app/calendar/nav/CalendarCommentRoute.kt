/*
 * Describes the navigation destination for one comment on a calendar event. It pairs a route
 * template that takes two Long arguments with a matching deep link. routeFor stores both ids and
 * then builds the concrete path from them.
 */
package app.calendar.nav

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation.Destination

object CalendarCommentRoute: Destination {
    const val EVENT_ID_ARG = "event_id"
    const val COMMENT_ID_ARG = "comment_id_arg"

    // Ids last passed to routeFor, used to build path
    @JvmField
    var eventId: Long = -1L
    @JvmField
    var commentId: Long = -1L

    /**
     * The placeholders must match EVENT_ID_ARG and COMMENT_ID_ARG so that the navigation library
     * can fill both Long arguments.
     */
    override val route: String
        get() = "calendar-events/{event_id}/comments/{comment_id_arg}"

    override val path: String
        get() = "calendar-events/${eventId}/comments/${commentId}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(EVENT_ID_ARG) { type = NavType.LongType },
            navArgument(COMMENT_ID_ARG) { type = NavType.LongType }
        )

    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink { uriPattern = "zenvarex://calendar-events/{event_id}/comments/{comment_id_arg}" }
        )

    /**
     * For example, routeFor(7, 42) sets both fields and returns "calendar-events/7/comments/42";
     * with the initial values, path holds -1 for both ids.
     */
    fun routeFor(eventId: Long, commentId: Long): String {
        CalendarCommentRoute.eventId = eventId
        CalendarCommentRoute.commentId = commentId
        return path
    }
}
