/*
 * Immutable value grouping the service language settings, login version and type, and the display
 * theme.
 */
package co.evlera.account.repository.entity.store

internal data class SettingStore(
    val serviceSettingLanguage: String,
    val serviceSupportedLanguages : Set<String>,
    val loginVersion: String,
    val recentlyLoginSuccessType: String,
    val displayTheme: Int
)
