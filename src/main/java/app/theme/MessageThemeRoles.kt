package app.theme

import androidx.compose.ui.text.TextStyle

// The text roles the message screens name, on the app's typography.

val ZenvarexTypography.body: TextStyle get() = bodyLarge3
