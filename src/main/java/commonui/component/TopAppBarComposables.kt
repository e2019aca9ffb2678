package commonui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Empty slot contents used by the top app bar.
 */
object TopAppBarComposables {

    /**
     * Held in vals so every caller passes the same no-op lambda instance rather than a new one.
     */
    val scopedContentLine24: @Composable RowScope.() -> Unit = {}

    val plainContentLine23: @Composable () -> Unit = {}

    val scopedContentLine68: @Composable RowScope.() -> Unit = {}

    val plainContentLine67: @Composable () -> Unit = {}
}
