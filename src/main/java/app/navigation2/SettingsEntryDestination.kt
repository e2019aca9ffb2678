package app.navigation2

import app.navigation.Destination

/** The push-notification settings (registered in app.settings.navigation). */
object SettingsEntryDestination : Destination {
    override val route: String = "settings/push"
}
