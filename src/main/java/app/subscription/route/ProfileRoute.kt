package app.subscription.route

import app.navigation.Destination

/** My subscription: the current plan and the plan it can change to. */
class ProfileRoute : Destination {
    override val route: String = "subscription/profile"

    companion object {
        val instance = ProfileRoute()
    }
}
