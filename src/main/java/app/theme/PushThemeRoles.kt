package app.theme

import androidx.compose.ui.text.TextStyle

// The theme roles under the names the in-app notification banners use.

val ZenvarexTypography.content: TextStyle get() = bodyMedium1
