package archive

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.notificationlist.notificationListRoute

/** The routes of the archive: the notification list. */
fun NavGraphBuilder.registerArchiveRoutes(navController: NavHostController) {
    notificationListRoute()
}
