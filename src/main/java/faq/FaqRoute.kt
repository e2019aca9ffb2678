package faq

import app.navigation.Destination

/** The frequently asked questions. */
class FaqRoute : Destination {
    override val route: String = "faq"
}
