/*
 * Sets the activity's Compose content inside a full-size box that starts content at the top-left
 * corner, makes the activity's computed window size class available to that content through
 * LocalWindowSizeClass, and paints the design system's fixed surface color behind it unless
 * useSurfaceBackground is false.
 */
@file:JvmName("ActivityExKt")

package co.evlera.account.util

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.conditional

@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
internal fun ComponentActivity.setContentWithWindowSizeClass(
    useSurfaceBackground: Boolean = true,
    content: @Composable () -> Unit
) {
    setContent {
        // Computed during composition, so it follows the activity's current window size.
        val windowSizeClass = calculateWindowSizeClass(this)

        CompositionLocalProvider(LocalWindowSizeClass provides windowSizeClass) {
            val backgroundModifier = Modifier
                .fillMaxSize()
                .conditional(useSurfaceBackground, {
                    // The background is added only when useSurfaceBackground is true; fillMaxSize
                    // applies either way.
                    background(WDS.color.fixedSurfaceDefault)
                })

            Box(modifier = backgroundModifier, contentAlignment = Alignment.TopStart) {
                content()
            }
        }
    }
}
