package app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private fun style(size: Int, weight: FontWeight = FontWeight.Normal) =
    TextStyle(fontSize = size.sp, lineHeight = (size * 1.4f).sp, fontWeight = weight)

/** The app's type scale; the numbered slots of one size step from bold to regular. */
val zenvarexTypography = ZenvarexTypography(
    displayExtraLarge = style(40, FontWeight.Bold),
    displayLarge = style(36, FontWeight.Bold),
    displayMedium = style(32, FontWeight.Bold),
    displaySmall = style(28, FontWeight.Bold),
    headlineLarge1 = style(24, FontWeight.Bold),
    headlineLarge2 = style(24, FontWeight.SemiBold),
    headlineLarge3 = style(24),
    headlineMedium = style(22, FontWeight.Bold),
    headlineSmall1 = style(20, FontWeight.Bold),
    headlineSmall2 = style(20),
    titleLarge1 = style(18, FontWeight.Bold),
    titleLarge2 = style(18),
    titleMedium1 = style(16, FontWeight.Bold),
    titleMedium2 = style(16, FontWeight.SemiBold),
    titleMedium3 = style(16, FontWeight.Medium),
    titleMedium4 = style(16),
    titleSmall1 = style(15, FontWeight.Bold),
    titleSmall2 = style(15, FontWeight.Medium),
    titleSmall3 = style(15),
    bodyLarge1 = style(14, FontWeight.Bold),
    bodyLarge2 = style(14, FontWeight.Medium),
    bodyLarge3 = style(14),
    bodyMedium1 = style(13, FontWeight.Bold),
    bodyMedium2 = style(13, FontWeight.Medium),
    bodyMedium3 = style(13),
    bodySmall1 = style(12, FontWeight.Bold),
    bodySmall2 = style(12, FontWeight.Medium),
    bodySmall3 = style(12),
    labelLarge1 = style(11, FontWeight.Bold),
    labelLarge2 = style(11),
    labelMedium1 = style(10, FontWeight.Bold),
    labelMedium2 = style(10),
    labelSmall = style(9),
)

val TypographyLocal = staticCompositionLocalOf { zenvarexTypography }
