package home

import app.navigation.Destination

/** The home screen, where onboarding ends. */
class HomeDestination : Destination {
    override val route: String = "home"
}
