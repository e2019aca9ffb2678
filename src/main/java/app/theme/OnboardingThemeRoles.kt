package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

// The role names the onboarding and home screens read from the theme, over the tokens that hold them.

val ZenvarexTypography.body1: TextStyle get() = bodyLarge3

val ZenvarexTypography.body2: TextStyle get() = bodyMedium1

val ZenvarexTypography.bodyMedium: TextStyle get() = bodyMedium1

val ZenvarexTypography.bodyRegular: TextStyle get() = bodyMedium2

val ZenvarexTypography.bodySmall: TextStyle get() = bodySmall1

val ZenvarexTypography.contentHeadTitle: TextStyle get() = headlineSmall1

val ZenvarexTypography.mBold: TextStyle get() = titleSmall1

val ZenvarexTypography.termsLink: TextStyle get() = bodySmall2

val ZenvarexTypography.privacyLink: TextStyle get() = bodySmall2

val ZenvarexColors.dim: Color get() = overlayBackground

val ZenvarexColors.gradientStart: Color get() = primary

val ZenvarexColors.gradientEnd: Color get() = accent
