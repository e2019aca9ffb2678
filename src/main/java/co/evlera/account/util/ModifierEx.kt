package co.evlera.account.util

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp
import co.evlera.account.wds.ui.conditional

/**
 * Makes the composable fill the available space while adapting to window size constraints:
 * the width is limited to [maxContentWidthWhenExpanded] when the content width is limited,
 * otherwise the full width is used.
 *
 * @param maxContentWidthWhenExpanded The maximum width when in expanded state
 * @return A properly configured modifier for adaptive layouts
 */
fun Modifier.fillMaxSizeAdaptive(maxContentWidthWhenExpanded: Dp): Modifier {
    // composed evaluates isContentWidthLimited() at each composition site, not when the modifier
    // chain is built.
    return composed {
        // fillMaxHeight applies in both branches. When the width is limited, widthIn only caps it
        // and does not stretch it.
        conditional(
            condition = isContentWidthLimited(),
            ifTrue = {
                widthIn(
                    max = maxContentWidthWhenExpanded,
                )
            },
            ifFalse = {
                fillMaxWidth()
            },
        ).fillMaxHeight()
    }
}
