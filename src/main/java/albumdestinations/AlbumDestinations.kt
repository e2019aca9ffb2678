package albumdestinations

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.navigation.Destination

/** The album home: sections of albums; the home menu opens it by its deep link. */
object AlbumHomeDestination : Destination {
    override val route: String = "album"

    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = "zenvarex://albums" })
}

/** The media the user liked. */
object FavoriteDestination : Destination {
    override val route: String = "album/favorite"
}
