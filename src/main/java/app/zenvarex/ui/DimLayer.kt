package app.zenvarex.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import app.theme.ZenvarexThemeTokens
import overlay.LocalOverlayState

/** Dims the content above the player sheet while [LocalOverlayState] says so. */
@Composable
fun showDimLayer(modifier: Modifier, getBarHeight: () -> Float) {
    if (!LocalOverlayState.current.isDimmed) return
    Box(modifier) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(with(LocalDensity.current) { getBarHeight().toDp() })
                .background(ZenvarexThemeTokens.colors.overlayBackground),
        )
    }
}
