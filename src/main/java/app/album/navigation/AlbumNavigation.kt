package app.album.navigation

import app.albumdetails.AlbumDetailsDestination
import albumdestinations.AlbumHomeDestination
import albumdestinations.FavoriteDestination
import albumdetails.AlbumDetailsRoute
import albumhome.AlbumHomeRoute
import favorite.FavoriteRoute
import app.navigation.composable
import navtype.GraphBuilderHolder
import app.navtype.NavControllerHolder

/**
 * Registers the album home, album details and favorite screens; only the home route receives the
 * nav controller.
 */
fun GraphBuilderHolder.mediaRoute(
    navController: NavControllerHolder
) {
    composable(destination = AlbumHomeDestination) {
        AlbumHomeRoute(navController)
    }
    composable(destination = AlbumDetailsDestination) {
        AlbumDetailsRoute()
    }
    composable(destination = FavoriteDestination) {
        FavoriteRoute()
    }
}
