/*
 * Builds the screen's centered top app bar from the reply count title and the back button. Both
 * are created again from the shared state and back callback on each composition.
 */
package app.comment.reply

import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.model.CommentState
import commonui.component.ZenvarexCenterAlignedTopAppBar

/**
 * Represents the top bar content.
 */
class TopBarContent(
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val state: CommentState,
    private val onBack: () -> Unit
) {
    /**
     * Renders the top app bar with the count title and a back button.
     */
    @Composable
    fun invoke() {
        // Both container colors are transparent, so the bar looks the same whether or not content
        // has scrolled under it. scrollBehavior is still passed so the bar can respond to
        // scrolling.
        ZenvarexCenterAlignedTopAppBar(
            title = { ReplyCountText(state).invoke() },
            navigationIcon = { NavigationIcon(onBack).invoke() },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = Color.Transparent,
                scrolledContainerColor = Color.Transparent
            ),
            scrollBehavior = scrollBehavior
        )
    }
}
