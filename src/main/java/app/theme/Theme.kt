/*
 * Provides the app's typography and color locals, then wraps content in MaterialTheme with the
 * shared colorScheme and shapes; ZenvarexThemeTokens reads the values provided here.
 */
package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun ZenvarexTheme(
    content: @Composable () -> Unit
){
    CompositionLocalProvider(
        TypographyLocal provides zenvarexTypography,
        localZenvarexColors provides zenvarexColors,
    ) {
        val colorScheme = colorScheme
        val shapes = shapes
        MaterialTheme(
            colorScheme = colorScheme,
            shapes = shapes,
            content = content,
        )
    }
}
