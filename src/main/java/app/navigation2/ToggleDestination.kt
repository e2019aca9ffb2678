package app.navigation2

import app.navigation.Destination

/** The translation-language picker (registered in app.settings.navigation). */
object ToggleDestination : Destination {
    override val route: String = "settings/language"
}
