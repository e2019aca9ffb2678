package app.navigation2

import app.navigation.Destination

/** The app-language picker (registered in app.settings.navigation). */
object PlaceholderDestination : Destination {
    override val route: String = "settings/app_language"
}
