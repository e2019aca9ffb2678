/*
 * Composable accessors that read the current colors and typography from the locals that
 * ZenvarexTheme provides.
 */
package app.theme

import androidx.compose.runtime.Composable

object ZenvarexThemeTokens {
    val colors: ZenvarexColors
        @Composable
        get() = localZenvarexColors.current

    val typography: ZenvarexTypography
        @Composable
        get() = TypographyLocal.current
}
