/*
 * Declares the navigation destination for customer support under its route string.
 */
package support

import app.navigation.Destination

/** Customer support. */
class SupportRoute : Destination {
    override val route: String = "support"
}
