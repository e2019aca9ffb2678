/*
 * Groups a fixed set of Compose TextStyle values, one per named text role, into a single value
 * that can be passed around as one typography set. Every property is required and read-only, so
 * each instance must supply a style for every role.
 */
package app.theme

import androidx.compose.ui.text.TextStyle

import androidx.compose.runtime.Immutable

/**
 * Marking the class immutable lets Compose treat equal instances as unchanged and skip
 * recomposition. The data class copy method is how to vary one style while keeping the others.
 */
@Immutable
data class ZenvarexTypography(
    val displayExtraLarge: TextStyle,

    val displayLarge: TextStyle,

    val displayMedium: TextStyle,

    val displaySmall: TextStyle,

    val headlineLarge1: TextStyle,

    val headlineLarge2: TextStyle,

    val headlineLarge3: TextStyle,

    val headlineMedium: TextStyle,

    val headlineSmall1: TextStyle,
    val headlineSmall2: TextStyle,

    val titleLarge1: TextStyle,
    val titleLarge2: TextStyle,

    val titleMedium1: TextStyle,
    val titleMedium2: TextStyle,
    val titleMedium3: TextStyle,
    val titleMedium4: TextStyle,

    val titleSmall1: TextStyle,
    val titleSmall2: TextStyle,
    val titleSmall3: TextStyle,

    val bodyLarge1: TextStyle,
    val bodyLarge2: TextStyle,
    val bodyLarge3: TextStyle,

    val bodyMedium1: TextStyle,
    val bodyMedium2: TextStyle,
    val bodyMedium3: TextStyle,

    val bodySmall1: TextStyle,
    val bodySmall2: TextStyle,
    val bodySmall3: TextStyle,

    val labelLarge1: TextStyle,
    val labelLarge2: TextStyle,

    val labelMedium1: TextStyle,
    val labelMedium2: TextStyle,

    val labelSmall: TextStyle
)
