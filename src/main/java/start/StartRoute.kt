package start

import app.navigation.Destination

/** The app's first screen: the splash, which leads on to onboarding or home. */
object StartRoute : Destination {
    override val route: String = "splash"
}
