package app.theme

import androidx.compose.material3.Shapes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle

// The theme roles under the names the subscription screens use.

val ZenvarexTypography.Title: TextStyle get() = headlineSmall1

val ZenvarexTypography.dialogMessage: TextStyle get() = bodyMedium1

val ZenvarexTypography.sectionTitle: TextStyle get() = titleMedium1

val ZenvarexTypography.cardTitle: TextStyle get() = titleSmall1

val ZenvarexTypography.cardBody: TextStyle get() = bodySmall1

val ZenvarexColors.Background: Color get() = dialogBackground

val ZenvarexColors.TextPrimary: Color get() = textPrimary

val ZenvarexColors.Dark50: Color get() = textSecondary

val ZenvarexColors.Divider: Color get() = divider

val ZenvarexColors.loadingColor: Color get() = loadingIndicator

val Shapes.card: Shape get() = large

val ZenvarexTypography.bodyLarge: TextStyle get() = bodyLarge1

val ZenvarexTypography.caption: TextStyle get() = bodySmall3

val ZenvarexTypography.headline: TextStyle get() = headlineSmall2

val ZenvarexTypography.link: TextStyle get() = bodyMedium3

@get:JvmName("getTitleRole")
val ZenvarexTypography.title: TextStyle get() = titleMedium2

val ZenvarexColors.buttonGradientEnd: Color get() = subscriptionGradientEnd
