package albumdestinations

import app.navigation.Destination

/** The album home: sections of albums. */
object AlbumHomeDestination : Destination {
    override val route: String = "album"
}

/** The media the user liked. */
object FavoriteDestination : Destination {
    override val route: String = "album/favorite"
}
