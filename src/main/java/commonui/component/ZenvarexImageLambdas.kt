package commonui.component

import androidx.compose.foundation.layout.BoxScope as G_2
import androidx.compose.runtime.Composable

/**
 * Shared composable slots: the numbered ones all draw ZenvarexPlaceHolder, and both preview slots
 * draw nothing.
 */
object ZenvarexImageLambdas {
    val emptyPreviewLambda: @Composable G_2.() -> Unit = {}
    val emptyPreviewDelayedLambda: @Composable G_2.() -> Unit = {}

    val imageLambda79: @Composable G_2.() -> Unit = { ZenvarexPlaceHolder() }

    val imageLambda82: @Composable G_2.() -> Unit = { ZenvarexPlaceHolder() }

    val imageLambda107: @Composable G_2.() -> Unit = { ZenvarexPlaceHolder() }

    val imageLambda110: @Composable G_2.() -> Unit = { ZenvarexPlaceHolder() }
}
