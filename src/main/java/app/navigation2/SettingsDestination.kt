/*
 * Route of the settings home; the other settings routes extend it after a slash.
 */
package app.navigation2

import app.navigation.Destination

/** The settings home. */
object SettingsDestination : Destination {
    override val route: String = "settings"
}
