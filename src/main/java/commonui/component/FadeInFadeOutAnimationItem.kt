/*
 * Pairs a key with a composable wrapper that shows the given content inside a transition.
 */
package commonui.component

import androidx.compose.runtime.Composable

data class FadeInFadeOutAnimationItem<T>(
    val key: T,
    val transition: @Composable (content: @Composable () -> Unit) -> Unit
)
