/*
 * Describes the navigation destination for a single calendar event, with one Long argument and a
 * deep link. routeFor builds the concrete path.
 */
package app.calendar.nav

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation.Destination

object CalendarDetailRoute: Destination {
    const val EVENT_ID_ARG = "event_id"

    // Event id last passed to routeFor, used to build path
    @JvmField
    var eventId: Long = -1L

    /**
     * The template is built from EVENT_ID_ARG, which gives "calendar_detail/{event_id}".
     */
    override val route: String
        get() = "calendar_detail/{${EVENT_ID_ARG}}"

    override val path: String
        get() = "calendar_detail/${eventId}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(EVENT_ID_ARG) { type = NavType.LongType }
        )

    /**
     * The deep link uses the hyphenated calendar-events prefix, unlike the route, but the same
     * event_id placeholder.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink { uriPattern = "zenvarex://calendar-events/{event_id}" }
        )

    /**
     * For example, routeFor(15) stores 15 and returns "calendar_detail/15".
     */
    fun routeFor(eventId: Long): String {
        this.eventId = eventId
        return path
    }

}
