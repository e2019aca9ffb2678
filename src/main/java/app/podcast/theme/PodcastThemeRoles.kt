/*
 * Gives the podcast screens role-named typography and colour properties, each a getter that reads
 * an existing theme token on every access, so the roles follow those tokens, with black as the one
 * exception.
 */
package app.podcast.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.theme.ZenvarexColors
import app.theme.ZenvarexTypography

// The role names the podcast screens read from the theme, over the tokens that hold them.

val ZenvarexTypography.title: TextStyle get() = headlineSmall1

val ZenvarexTypography.titleMedium: TextStyle get() = titleMedium1

val ZenvarexTypography.body: TextStyle get() = bodyLarge3

/**
 * body and body1 return the same style; caption and caption1, and button and buttonLabel, are
 * likewise pairs over one token, and body2, messageText and emptyStateMessage all share
 * bodyMedium1.
 */
val ZenvarexTypography.body1: TextStyle get() = bodyLarge3

val ZenvarexTypography.body2: TextStyle get() = bodyMedium1

val ZenvarexTypography.bodyLarge: TextStyle get() = bodyLarge1

val ZenvarexTypography.messageText: TextStyle get() = bodyMedium1

val ZenvarexTypography.emptyStateMessage: TextStyle get() = bodyMedium1

val ZenvarexTypography.inputText: TextStyle get() = bodyMedium2

val ZenvarexTypography.caption: TextStyle get() = bodySmall1

val ZenvarexTypography.caption1: TextStyle get() = bodySmall1

val ZenvarexTypography.caption2: TextStyle get() = bodySmall2

val ZenvarexTypography.time: TextStyle get() = labelSmall

val ZenvarexTypography.button: TextStyle get() = titleSmall1

val ZenvarexTypography.buttonLabel: TextStyle get() = titleSmall1

/**
 * black is the fixed Color.Black and reads no token of the theme.
 */
val ZenvarexColors.black: Color get() = Color.Black

val ZenvarexColors.subText: Color get() = textSecondary

val ZenvarexColors.tertiaryText: Color get() = textTertiary

val ZenvarexColors.micro: Color get() = textHint

val ZenvarexColors.borderPrimary: Color get() = border

val ZenvarexColors.separator: Color get() = divider

/**
 * The functions separatorColor and progressColor return the same tokens as the separator and
 * highlight properties; accent also backs backgroundAccent and sliderActiveTrack, and divider
 * backs handle and sliderInactiveTrack.
 */
fun ZenvarexColors.separatorColor(): Color = divider

fun ZenvarexColors.progressColor(): Color = accent

val ZenvarexColors.newBadge: Color get() = badge

val ZenvarexColors.highlight: Color get() = accent

val ZenvarexColors.onHighlight: Color get() = white

val ZenvarexColors.backgroundAccent: Color get() = accent

val ZenvarexColors.handle: Color get() = divider

val ZenvarexColors.dimBackground: Color get() = overlayBackground

val ZenvarexColors.subtitleBackground: Color get() = overlayBackground

val ZenvarexColors.sliderThumb: Color get() = primary

val ZenvarexColors.sliderActiveTrack: Color get() = accent

val ZenvarexColors.sliderInactiveTrack: Color get() = divider
