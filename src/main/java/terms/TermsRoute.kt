package terms

import app.navigation.Destination

/** The terms of use. */
class TermsRoute : Destination {
    override val route: String = "terms"
}
