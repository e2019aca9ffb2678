/*
 * Overlays a small circular spinner, centered on the content, while isLoading is true; the content
 * stays composed in both states, so its state survives loading toggles.
 */
package commonui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun LoadableView(
	modifier: Modifier = Modifier,
	isLoading: Boolean,
	size: Dp = 20.dp,
	content: @Composable BoxScope.() -> Unit,
) {
	Box(modifier, contentAlignment = Alignment.Center) {
		content()
		if (isLoading) {
			// Drawn after content so it sits on top; size affects only the spinner, not the Box.
			CircularProgressIndicator(modifier = Modifier.size(size),
																strokeWidth = 2.dp,
																strokeCap = StrokeCap.Butt)
		}
	}
}
