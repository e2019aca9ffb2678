package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

// The role names dialogs and buttons read from the theme, over the tokens that hold them.

fun ZenvarexTypography.title(): TextStyle = headlineSmall1

fun ZenvarexTypography.body(): TextStyle = bodyLarge3

fun ZenvarexTypography.buttonLabel(): TextStyle = titleSmall1

fun ZenvarexColors.primaryText(): Color = primaryText

fun ZenvarexColors.secondaryText(): Color = secondaryText

fun ZenvarexColors.secondaryButtonText(): Color = textSecondary
