package web

import app.navigation.Destination

/** The open-source licences. */
class LicenseRoute : Destination {
    override val route: String = "license"
}
