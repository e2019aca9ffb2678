/*
 * Plain JUnit test, with no Robolectric runner, of the pure pickAlignment function.
 */
package co.evlera.zenvarex.spine

import androidx.compose.ui.Alignment
import commonui.component.pickAlignment
import org.junit.Assert.assertEquals
import org.junit.Test

/** The shared popup's placement: each flag picks its own alignment and offset. */
class PopupMenuTest {
    @Test fun topBottomAndMiddlePickTheirOwnAlignmentAndOffset() {
        // Distinct offsets 1, 2 and 3 show which offset each flag selects. Exactly one flag is set
        // per call, so these cases say nothing about two flags set at once.
        assertEquals(Alignment.Start to 1, pickAlignment(isTop = true, isBottom = false, isMiddle = false, topOffset = 1, bottomOffset = 2, middleOffset = 3))
        assertEquals(Alignment.End to 2, pickAlignment(isTop = false, isBottom = true, isMiddle = false, topOffset = 1, bottomOffset = 2, middleOffset = 3))
        assertEquals(Alignment.CenterHorizontally to 3, pickAlignment(isTop = false, isBottom = false, isMiddle = true, topOffset = 1, bottomOffset = 2, middleOffset = 3))
    }
}
