package commonui.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Shared composable slots: the numbered ones all draw ZenvarexPlaceHolder, and both preview slots
 * draw nothing.
 */
object ZenvarexImageLambdas {
    val emptyPreviewLambda: @Composable BoxScope.() -> Unit = {}
    val emptyPreviewDelayedLambda: @Composable BoxScope.() -> Unit = {}

    val imageLambda79: @Composable BoxScope.() -> Unit = { ZenvarexPlaceHolder() }

    val imageLambda82: @Composable BoxScope.() -> Unit = { ZenvarexPlaceHolder() }

    val imageLambda107: @Composable BoxScope.() -> Unit = { ZenvarexPlaceHolder() }

    val imageLambda110: @Composable BoxScope.() -> Unit = { ZenvarexPlaceHolder() }
}
