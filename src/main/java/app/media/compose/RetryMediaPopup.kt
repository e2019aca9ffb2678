/*
 * Shows the retry popup as a fixed-width surface with medium rounded corners, centered in whatever
 * space the caller provides. PopupContent supplies the constraint-based content, and the caller's
 * onRetry is passed straight through to its button. A preview wraps the popup in the app theme
 * with a no-op callback.
 */
package app.media.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens

/**
 * This is the popup width in dp. Only the width is fixed, so the surface's height follows its
 * content.
 */
const val popupWidth = 194

@Preview
@Composable
fun PreviewRetryMediaPopup() {
    ZenvarexTheme {
        RetryMediaPopup(onRetry = {})
    }
}

@Composable
fun RetryMediaPopup(
    modifier: Modifier = Modifier,
    onRetry: () -> Unit,
) {
    // fillMaxSize with center alignment puts the popup in the middle of the available area. The
    // caller's modifier applies to this outer box, not to the surface.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Surface(
            modifier = Modifier.width(popupWidth.dp),
            shape = MaterialTheme.shapes.medium,
            color = ZenvarexThemeTokens.colors.popupBackground,
            content = {
                ConstraintLayout {
                    PopupContent(onRetry = onRetry)
                }
            })
    }
}
