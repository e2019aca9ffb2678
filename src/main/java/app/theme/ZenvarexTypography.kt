package app.theme

import androidx.compose.ui.text.TextStyle as ButtonStyleFactory

import androidx.compose.runtime.Immutable

/**
 * Every one of the 33 slots is required and has no default, so each construction site must pass
 * all of them. Being a data class, equality and copy() cover every field, and positional
 * constructor calls break if slots are reordered or inserted.
 */
@Immutable
data class ZenvarexTypography(
    val displayExtraLarge: ButtonStyleFactory,

    val displayLarge: ButtonStyleFactory,

    val displayMedium: ButtonStyleFactory,

    val displaySmall: ButtonStyleFactory,

    val headlineLarge1: ButtonStyleFactory,

    val headlineLarge2: ButtonStyleFactory,

    val headlineLarge3: ButtonStyleFactory,

    val headlineMedium: ButtonStyleFactory,

    val headlineSmall1: ButtonStyleFactory,
    val headlineSmall2: ButtonStyleFactory,

    val titleLarge1: ButtonStyleFactory,
    val titleLarge2: ButtonStyleFactory,

    val titleMedium1: ButtonStyleFactory,
    val titleMedium2: ButtonStyleFactory,
    val titleMedium3: ButtonStyleFactory,
    val titleMedium4: ButtonStyleFactory,

    val titleSmall1: ButtonStyleFactory,
    val titleSmall2: ButtonStyleFactory,
    val titleSmall3: ButtonStyleFactory,

    val bodyLarge1: ButtonStyleFactory,
    val bodyLarge2: ButtonStyleFactory,
    val bodyLarge3: ButtonStyleFactory,

    val bodyMedium1: ButtonStyleFactory,
    val bodyMedium2: ButtonStyleFactory,
    val bodyMedium3: ButtonStyleFactory,

    val bodySmall1: ButtonStyleFactory,
    val bodySmall2: ButtonStyleFactory,
    val bodySmall3: ButtonStyleFactory,

    val labelLarge1: ButtonStyleFactory,
    val labelLarge2: ButtonStyleFactory,

    val labelMedium1: ButtonStyleFactory,
    val labelMedium2: ButtonStyleFactory,

    val labelSmall: ButtonStyleFactory
)
