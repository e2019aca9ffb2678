/*
 * Maps stored integers to a display theme; fromValue returns THEME_LIGHT for any unknown value,
 * such as 5.
 */
package co.evlera.account.external.model

import androidx.annotation.Keep

@Keep
enum class DisplayTheme(val value: Int) {
    THEME_LIGHT(0),
    THEME_DARK(1),
    THEME_SYSTEM(2);

    companion object {
        fun fromValue(value: Int): DisplayTheme {
            return DisplayTheme.entries.firstOrNull { it.value == value } ?: THEME_LIGHT
        }
    }
}
