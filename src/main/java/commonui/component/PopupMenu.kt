/*
 * Shows caller content in a Compose Popup that grows and fades in when a PopupState turns visible,
 * and shrinks and fades out when it turns hidden. CustomPopup tracks popupState.visible through a
 * MutableTransitionState. It keeps the Popup composed while either the current or the target state
 * is true, and passes that state to CustomPopupContent, which drives the scale and alpha
 * animations from it. The animated values reach the screen through applyGraphicsLayer inside a
 * graphicsLayer block. pickAlignment separately maps three position flags to a horizontal
 * alignment and an offset.
 */
package commonui.component

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

@Composable
fun CustomPopup(
    popupState: PopupState,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    elevation: Dp = 0.dp,
    alignment: Alignment.Horizontal = Alignment.End,
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable ColumnScope.() -> Unit
) {
    val popupExpandedState = remember { MutableTransitionState(false) }

    // Setting the target on every recomposition starts the transition whenever visible flips. The
    // state object itself survives recompositions because it is remembered.
    popupExpandedState.targetState = popupState.visible

    // Checking currentState as well keeps the Popup on screen after visible becomes false, until
    // the exit animation settles at false. Without it the popup would disappear at once with no
    // fade-out.
    if (popupExpandedState.currentState || popupExpandedState.targetState) {
        Popup(
            popupPositionProvider = CustomPopupPositionProvider(
                alignment = alignment,
                topEdge = elevation,
                contentOffset = offset,
                density = LocalDensity.current
            ),
            onDismissRequest = onDismissRequest,
            properties = properties,
            content = {
                val pivotFractionX = when {
                    // The horizontal pivot follows popupState.alignment rather than the alignment
                    // parameter: Start gives 0, CenterHorizontally gives 0.5 and anything else
                    // gives 1, so a Start-aligned popup grows out of its left edge. The vertical
                    // pivot is 0 when popupState.expanded is false and 1 when it is true.
                    popupState.alignment == Alignment.Start -> 0f
                    popupState.alignment == Alignment.CenterHorizontally -> 0.5f
                    else -> 1f
                }
                CustomPopupContent(
                    expandedState = popupExpandedState,
                    transformOrigin = TransformOrigin(pivotFractionX, if (!popupState.expanded) 0f else 1f),
                    modifier = modifier,
                    content = content
                )
            }
        )
    }
}

@Composable
private fun CustomPopupContent(
    expandedState: MutableTransitionState<Boolean>,
    transformOrigin: TransformOrigin,
    modifier: Modifier = Modifier,  // Default parameter
    content: @Composable ColumnScope.() -> Unit
) {
    val transition = rememberTransition(expandedState, "Popup")

    // Scale and alpha both run from 0 to 1 when entering and back to 0 when exiting, each over 200
    // ms, so they finish together.
    val scale = transition.animateFloat(
        transitionSpec = {
            if (false isTransitioningTo true) {
                // Entering
                tween(durationMillis = 200)
            } else {
                // Exiting
                tween(durationMillis = 200)
            }
        },
        label = "Popup Scale",
        targetValueByState = { if (it) 1f else 0f }
    )

    val alpha = transition.animateFloat(
        transitionSpec = {
            if (false isTransitioningTo true) {
                // Entering
                tween(durationMillis = 200)
            } else {
                // Exiting
                tween(durationMillis = 200)
            }
        },
        label = "Popup Alpha",
        targetValueByState = { if (it) 1f else 0f }
    )

    // The State objects are passed in, rather than their values, so they are read inside the layer
    // block. Each animation frame then updates only the layer instead of recomposing the Surface.
    val popupContentModifier = Modifier.graphicsLayer {
        applyGraphicsLayer(this, transformOrigin, scale, alpha)
    }


    Surface(
        modifier = popupContentModifier,
        color = Color.Transparent,
    ) {
        // IntrinsicSize.Max sizes the column to its widest child, and verticalScroll lets content
        // taller than the popup scroll.
        Column(
            modifier = modifier
                .background(color = Color.Transparent)
                .width(IntrinsicSize.Max)
                .verticalScroll(rememberScrollState())
        ) {
            content()
        }
    }
}

private fun applyGraphicsLayer(
    graphicsLayer: GraphicsLayerScope,
    transformOrigin: TransformOrigin,
    scale: State<Float>,
    alpha: State<Float>
) {
    // Equal scaleX and scaleY keep the content's aspect ratio while it grows from the transform
    // origin.
    graphicsLayer.scaleX = scale.value
    graphicsLayer.scaleY = scale.value
    graphicsLayer.alpha = alpha.value
    graphicsLayer.transformOrigin = transformOrigin
}

/**
 * Maps top to Start, middle to CenterHorizontally and bottom to End. For example, isTop=false,
 * isMiddle=true and isBottom=true give CenterHorizontally with middleOffset. If every flag is
 * false, the fallback after the elvis operator resolves to index 1, which also gives
 * CenterHorizontally with middleOffset.
 */
fun pickAlignment(
    isTop: Boolean, 
    isBottom: Boolean, 
    isMiddle: Boolean, 
    topOffset: Int, 
    bottomOffset: Int, 
    middleOffset: Int
): Pair<Alignment.Horizontal, Int> {
    val alignments = listOf(
        Alignment.Start,
        Alignment.CenterHorizontally,
        Alignment.End
    )
    
    val offsets = listOf(topOffset, middleOffset, bottomOffset)
    // The first true flag wins, checked in the order top, middle, bottom, and its index picks both
    // the alignment and the offset.
    val conditions = listOf(isTop, isMiddle, isBottom)
    
    // Find the first position that is active (true)
    return conditions.indexOfFirst { it }.takeIf { it >= 0 }?.let { index -> 
        Pair(alignments[index], offsets[index])
    } ?: Pair(alignments[if (isTop) 0 else if (isBottom) 2 else 1], offsets[if (isTop) 0 else if (isBottom) 2 else 1])
}

@Composable
fun rememberPopupState(): PopupState {
    // remember returns the same PopupState on every recomposition, so changes made to it persist
    // until the calling composable leaves the composition.
    return remember { PopupState() }
}
