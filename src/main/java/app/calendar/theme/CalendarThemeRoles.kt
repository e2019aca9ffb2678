/*
 * Extension getters give theme roles the names these screens use. Each read returns the matching
 * member of ZenvarexTypography or ZenvarexColors. Changing a getter's target restyles every screen
 * that reads that role name.
 */
package app.calendar.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.theme.ZenvarexColors
import app.theme.ZenvarexTypography

// The theme roles under the names the calendar, event detail and reply screens use.

val ZenvarexTypography.body: TextStyle get() = bodyLarge3

/**
 * bodyBold and body point at different bodyLarge variants, so the pair stays distinct only while
 * those two tokens differ.
 */
val ZenvarexTypography.bodyBold: TextStyle get() = bodyLarge1

val ZenvarexTypography.bodyMedium: TextStyle get() = bodyMedium1

val ZenvarexTypography.buttonLabel: TextStyle get() = titleSmall1

val ZenvarexTypography.caption: TextStyle get() = bodySmall1

val ZenvarexTypography.dateTitle: TextStyle get() = titleMedium1

/**
 * emptyMessage and message both resolve to bodyMedium2, so editing that token changes both roles
 * at once.
 */
val ZenvarexTypography.emptyMessage: TextStyle get() = bodyMedium2

val ZenvarexTypography.label: TextStyle get() = labelMedium1

val ZenvarexTypography.message: TextStyle get() = bodyMedium2

val ZenvarexTypography.regular: TextStyle get() = bodyLarge2

val ZenvarexTypography.small: TextStyle get() = labelSmall

val ZenvarexTypography.topBarTitle: TextStyle get() = titleLarge1

val ZenvarexColors.gradientEnd: Color get() = subscriptionGradientEnd

val ZenvarexColors.outline: Color get() = border

val ZenvarexColors.textDisabled: Color get() = textHint
