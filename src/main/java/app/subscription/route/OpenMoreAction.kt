package app.subscription.route

import app.navigation.Destination

/** The subscription shop (monthly and yearly membership). */
class OpenMoreAction : Destination {
    override val route: String = "subscription/shop"

    companion object {
        val instance = OpenMoreAction()
    }
}
