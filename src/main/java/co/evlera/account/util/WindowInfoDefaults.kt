/*
 * Holds one shared 600.dp width, matching fillMaxSizeAdaptive's maximum-width parameter.
 */
package co.evlera.account.util

import androidx.compose.ui.unit.dp

object WindowInfoDefaults {
    val maxContentWidthWhenExpanded = 600.dp
}
