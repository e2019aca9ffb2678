package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

// The text and colour roles the message screens name, on the app's typography and colours.

val ZenvarexTypography.body: TextStyle get() = bodyLarge3
val ZenvarexTypography.body1Bold: TextStyle get() = titleSmall2
val ZenvarexTypography.body2Bold: TextStyle get() = titleSmall1
val ZenvarexTypography.body3: TextStyle get() = bodyMedium2
val ZenvarexTypography.subtitle: TextStyle get() = titleMedium1
val ZenvarexTypography.titleSmall: TextStyle get() = titleSmall3
val ZenvarexTypography.caption1: TextStyle get() = bodySmall1
val ZenvarexTypography.caption2: TextStyle get() = bodySmall2
val ZenvarexTypography.caption3: TextStyle get() = bodySmall3
val ZenvarexTypography.caption3Bold: TextStyle get() = labelSmall
val ZenvarexTypography.label1Bold: TextStyle get() = labelMedium1

val ZenvarexColors.gray700: Color get() = secondaryText
val ZenvarexColors.overlay: Color get() = overlayBackground
val ZenvarexColors.textDisabled: Color get() = hint
val ZenvarexColors.highlightText: Color get() = textPrimary
val ZenvarexColors.highlightBackground: Color get() = selectionOverlay
val ZenvarexColors.accentPrimary: Color get() = accent
val ZenvarexColors.bubble: Color get() = cardBackground
val ZenvarexColors.bubbleBot: Color get() = panelLight
