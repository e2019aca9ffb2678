/*
 * Builds two fixed sample call rows, each passed to renderCallItem with the same long nickname, an
 * empty idx, the current time, one second of guest-to-program time and a no-op click handler. The
 * on-air sample marks the call as someone else's with an away warning. The done sample marks it as
 * the user's own without one. Each sample lives in its own object, and a lambda property wraps its
 * content() call.
 */
package calllist

import androidx.compose.runtime.Composable
import app.model.LiveStatus2
import java.util.Calendar

object CallItemComposables {

    object OnAirCallItemContent {

        /**
         * No-op function referenced as onClick, so tapping the sample row runs no code.
         */
        private fun unit() = Unit

        @Composable
        fun content() {
            val callStatus = LiveStatus2.ONAIR
            // Calendar.getInstance() is read on every recomposition without remember, so
            // liveProgTime follows the clock rather than staying fixed.
            val cal = Calendar.getInstance()
            val millis = cal.timeInMillis

            renderCallItem(
                nick = "this is very long text this is very long text this is very long text this is very long text",
                idx = "",
                liveStatus = callStatus,
                isMyCall = false,
                awayWarning = true,
                receivePoint = false,
                callWaiting = true,
                liveProgTime = millis,
                guestToProgMillis = 1000L,
                onClick = ::unit
            )

        }
    }

    object DoneCallItemContent {

        private fun unit() = Unit

        @Composable
        fun content() {
            val callStatus = LiveStatus2.DONE
            val cal = Calendar.getInstance()
            val millis = cal.timeInMillis

            renderCallItem(
                nick = "this is very long text this is very long text this is very long text this is very long text",
                idx = "",
                liveStatus = callStatus,
                isMyCall = true,
                awayWarning = false,
                receivePoint = false,
                callWaiting = true,
                liveProgTime = millis,
                guestToProgMillis = 1000L,
                onClick = ::unit
            )

        }
    }


    val onAirItemLambda: @Composable () -> Unit = {
        OnAirCallItemContent.content()
    }

    val doneItemLambda: @Composable () -> Unit = {
        DoneCallItemContent.content()
    }

}
