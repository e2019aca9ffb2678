/*
 * Keeps one composable lambda per settings screen, each calling that screen's route with no
 * arguments. Being object vals, every lambda is created once and the same instance is handed to
 * the graph.
 */
package app.settings.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.editnickname.editNicknameRoute
import app.message.data.TranslationLanguageRoute
import app.settings.items.SettingsRoute
import app.settings.language.AppLanguageRoute
import pushsetting.PushNotificationSettingRoute
import settings.webpage.WebPageRoute

object SettingsNavigationSingletons {
    /**
     * The back-stack entry parameter is ignored here and in the other lambdas, so no navigation
     * arguments reach the screens.
     */
    val settingsRouteLambda: @Composable (NavBackStackEntry) -> Unit = {
        SettingsRoute()
    }

    val appLanguageRouteLambda: @Composable (NavBackStackEntry) -> Unit = {
        AppLanguageRoute()
    }

    val pushNotificationSettingRouteLambda: @Composable (NavBackStackEntry) -> Unit = {
        PushNotificationSettingRoute()
    }

    val translationLanguageRouteLambda: @Composable (NavBackStackEntry) -> Unit = {
        TranslationLanguageRoute()
    }

    val webPageRouteLambda: @Composable (NavBackStackEntry) -> Unit = {
        WebPageRoute()
    }

    val editNicknameRouteLambda: @Composable (NavBackStackEntry) -> Unit = {
        editNicknameRoute()
    }
}
