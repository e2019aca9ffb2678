/*
 * Keeps two shared composable lambdas for the modal bottom sheet: a drag handle and an empty
 * content slot. The handle is a 40 by 4 dp bar with vertical padding from the theme's
 * paddingBox150, filled with surfaceGray100. Its 100 dp corner radius is more than half the 4 dp
 * height, so both ends come out fully round.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS

// Rounded bar shown as the sheet's drag handle
internal val modalBottomSheetDragHandle: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .padding(vertical = WDS.size.paddingBox150)
            .size(
                width = 40.dp,
                height = 4.dp
            )
            .clip(RoundedCornerShape(100.dp))
            .background(color = WDS.color.surfaceGray100)
    )
}

/**
 * Draws nothing; as a top-level val, every use shares this one instance.
 */
internal val emptyModalBottomSheetContent: @Composable () -> Unit = {}
