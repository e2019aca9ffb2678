package overlay

import androidx.compose.runtime.staticCompositionLocalOf

/** Whether the screen content lies dimmed under the expanded player sheet. */
data class OverlayState(val isDimmed: Boolean = false)

val LocalOverlayState = staticCompositionLocalOf { OverlayState() }
