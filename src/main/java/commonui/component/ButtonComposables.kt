/*
 * Exposes a RowScope composable lambda that renders a fixed "Like" text through a private helper
 * object.
 */
package commonui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ButtonComposables {
    /**
     * Typed as a RowScope extension so it fits a Material3 Button's content slot.
     */
    val gradientButtonContent: @Composable RowScope.() -> Unit = {
        GradientButtonContent.renderButton(this)
    }

    private object GradientButtonContent {
        @Composable
        fun renderButton(rowScope: RowScope) {
            Text(
                text = "Like",
            )
        }
    }
}
