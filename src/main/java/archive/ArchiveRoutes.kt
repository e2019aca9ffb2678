package archive

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.calendar.detail.EventDetailRoute
import app.calendar.nav.CalendarCommentRoute
import app.calendar.nav.CalendarDetailRoute
import app.calendar.nav.CalendarHomeDestination
import app.comment.reply.CommentReplyRoute
import app.navigation.composable
import app.notificationlist.notificationListRoute
import calendar.home.CalendarHomeRoute

/**
 * The archive's screens: the calendar home (home's calendar menu opens it by its deep link), an
 * event's detail with its comments, a comment's replies, and the notification list.
 */
fun NavGraphBuilder.registerArchiveRoutes(navController: NavHostController) {
    composable(destination = CalendarHomeDestination) { CalendarHomeRoute(navController) }
    composable(destination = CalendarDetailRoute) { EventDetailRoute() }
    composable(destination = CalendarCommentRoute) { CommentReplyRoute() }
    notificationListRoute()
}
