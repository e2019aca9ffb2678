package app.calendar.nav

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.navigation.Destination

/** The calendar home: a month's events by day; home's calendar menu opens it by its deep link. */
object CalendarHomeDestination : Destination {
    override val route: String = "calendar"

    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "zenvarex://calendar-events" })
}
