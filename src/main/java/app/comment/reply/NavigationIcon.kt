package app.comment.reply

import androidx.compose.runtime.Composable
import commonui.component.zenvarexIconButton

/**
 * Represents the navigation IconButton for back action.
 */
class NavigationIcon(private val onBack: () -> Unit) {
    @Composable
    fun invoke() {
        // The icon comes from a lambda shared through CommentReplySingletons. Tapping it calls
        // onBack.
        zenvarexIconButton(action = onBack, content = CommentReplySingletons.navigationIconLambda)
    }
}
