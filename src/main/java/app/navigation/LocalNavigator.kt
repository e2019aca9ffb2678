package app.navigation

import androidx.compose.runtime.staticCompositionLocalOf

/** The artist's addresses the home screen shows: its background image and the artist's page. */
data class HomeNavigator(val homeImageUrl: String = "", val artistUrl: String = "")

/** Provided by the root with the server's addresses; empty until then. */
val LocalNavigator = staticCompositionLocalOf { HomeNavigator() }
