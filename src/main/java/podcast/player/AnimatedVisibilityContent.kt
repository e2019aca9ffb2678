package podcast.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

// AnimatedVisibility content that shows the retry view.
class AnimatedVisibilityContent(private val onRetry: () -> Unit) {
  @Composable
  fun content(animatedVisibilityScope: AnimatedVisibilityScope) {
    // A retry tap goes straight to the onRetry callback given at construction.
    RetryMediaView(onRetry = onRetry)
  }
}
