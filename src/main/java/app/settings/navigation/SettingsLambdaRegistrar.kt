/*
 * Adds six settings screens to a navigation graph, pairing each destination with a stored route
 * lambda from SettingsNavigationSingletons.
 */
package app.settings.navigation

import androidx.navigation.NavGraphBuilder
import app.navigation.composable
import app.navigation2.EditNicknameDestination
import app.navigation2.PlaceholderDestination
import app.navigation2.SettingsDestination
import app.navigation2.SettingsEntryDestination
import app.navigation2.ToggleDestination
import app.navigation2.WebPageDestination

/**
 * Call this inside a graph-building block; each composable call below adds one destination.
 */
fun NavGraphBuilder.registerSettingsLambdas() {
    composable(SettingsDestination, SettingsNavigationSingletons.settingsRouteLambda)
    // Pairings follow the code: PlaceholderDestination opens the app-language route,
    // SettingsEntryDestination the push-notification route and ToggleDestination the
    // translation-language route.
    composable(PlaceholderDestination, SettingsNavigationSingletons.appLanguageRouteLambda)
    composable(SettingsEntryDestination, SettingsNavigationSingletons.pushNotificationSettingRouteLambda)
    composable(ToggleDestination, SettingsNavigationSingletons.translationLanguageRouteLambda)
    composable(WebPageDestination, SettingsNavigationSingletons.webPageRouteLambda)
    composable(EditNicknameDestination, SettingsNavigationSingletons.editNicknameRouteLambda)
}
