package app.splash

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/** Placeholder for the logo art the tree lacks: one solid disc in the brand colour. */
internal val ZenvarexLogo: ImageVector = ImageVector.Builder(
    name = "ZenvarexLogo", defaultWidth = 150.dp, defaultHeight = 150.dp, viewportWidth = 24f, viewportHeight = 24f,
).path(fill = SolidColor(Color(0xFF377CFE))) {
    moveTo(12f, 2f)
    arcToRelative(10f, 10f, 0f, true, true, 0f, 20f)
    arcToRelative(10f, 10f, 0f, true, true, 0f, -20f)
    close()
}.build()
