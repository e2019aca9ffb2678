/*
 * Detects taps that fall inside a given rectangle, built on Compose pointer input.
 * detectChainTapAfterTap tells a lone tap from a run of taps: after one quick tap it waits for
 * further downs through awaitNextDown, which skips downs that come too soon and gives up after the
 * double-tap timeout. detectTapInBound reports a plain down-and-up inside the bounds. Both restart
 * for every gesture through awaitEachGesture.
 */
package commonui.component

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

// Waits for the next down that comes at least the double tap min time after the previous event,
// giving up after the double tap timeout.
private suspend fun AwaitPointerEventScope.awaitNextDown(
    requireUnconsumed: Boolean = true,
    pass: PointerEventPass = PointerEventPass.Main,
    previousEvent: PointerInputChange,
): PointerInputChange? =
    withTimeoutOrNull(viewConfiguration.doubleTapTimeoutMillis) {
        // For example, if the previous up came at uptime 1000 and the minimum gap is 40, downs
        // before 1040 are skipped, but the timeout keeps running while they are skipped.
        val minUptime: Long = previousEvent.uptimeMillis + viewConfiguration.doubleTapMinTimeMillis

        var event: PointerInputChange
        do {
            event = awaitFirstDown(requireUnconsumed, pass)
        } while (event.uptimeMillis < minUptime)

        event
    }

suspend fun PointerInputScope.detectChainTapAfterTap(
    bounds: Rect,
    onFirstTap: () -> Unit,
    onSecondTap: () -> Unit,
    onDoubleTap: () -> Unit,
    onChainEnd: () -> Unit,
) {
    val longPressTimeout = viewConfiguration.longPressTimeoutMillis

    awaitEachGesture {
        val firstDown: PointerInputChange = awaitFirstDown()

        // A first down outside the bounds ends this gesture with no callback, and it is left
        // unconsumed.
        if (!bounds.contains(firstDown.position)) {
            return@awaitEachGesture
        }

        // Holding past the long-press timeout, or a cancellation, gives null here and ends the
        // gesture with no callback at all.
        val firstUp: PointerInputChange? = withTimeoutOrNull(longPressTimeout) { waitForUpOrCancellation() }
        if (firstUp == null) {
            return@awaitEachGesture
        }

        firstUp.consume()

        var isStartGesture = false
        // isStartGesture stays false until a second full tap completes.
        var secondDown: PointerInputChange? = awaitNextDown(previousEvent = firstUp)

        while (true) {
            val down = secondDown
            if (down == null || !bounds.contains(down.position)) {
                // no further tap in bounds -> a single tap if the chain never started
                if (!isStartGesture) {
                    onFirstTap()
                }
                break
            }

            down.consume()

            // If the second press is held too long or cancelled, the loop ends and onFirstTap
            // never fires for the earlier tap.
            val secondUp: PointerInputChange? = withTimeoutOrNull(longPressTimeout) { waitForUpOrCancellation() }
            if (secondUp == null) {
                break
            }

            secondUp.consume()

            if (!isStartGesture) {
                // continued tapping -> the chain starts
                isStartGesture = true
                // onDoubleTap fires once per chain, just before the first onSecondTap.
                onDoubleTap()
            }

            onSecondTap()

            // Each new up restarts the wait window, so the chain can go on for as long as taps
            // keep coming in time.
            secondDown = awaitNextDown(previousEvent = secondUp)
        }

        // onChainEnd runs only if at least two taps completed.
        if (isStartGesture) {
            onChainEnd()
        }
    }
}

suspend fun PointerInputScope.detectTapInBound(
    bounds: Rect,
    onTap: () -> Unit,
) {
    awaitEachGesture {
        val firstDown = awaitFirstDown()

        if (!bounds.contains(firstDown.position)) {
            return@awaitEachGesture
        }

        // Unlike the chain detector, this one consumes the down.
        firstDown.consume()

        // There is no timeout here, so a long press that is released still counts as a tap.
        val firstUp = waitForUpOrCancellation()
        if (firstUp == null) {
            return@awaitEachGesture
        }

        firstUp.consume()
        onTap()
    }
}
