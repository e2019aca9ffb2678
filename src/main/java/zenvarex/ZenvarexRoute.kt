package zenvarex

import app.navigation.Destination

/** The artist's own page. */
class ZenvarexRoute : Destination {
    override val route: String = "zenvarex"
}
