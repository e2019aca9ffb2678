package app.navigation3

import app.navigation.Destination

/** The user's subscription page, opened from settings; the subscription part registers its screen here. */
object Route2Destination : Destination {
    override val route: String = "subscription/history"
}
