/*
 * Keeps an action sheet's visibility and an optional payload in Compose mutable state; hide and
 * clear both hide the sheet and reset the payload to null.
 */
package co.evlera.account.wds.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

@Stable
class WDSActionSheetWithPayloadState<T>(
    show: Boolean = false,
    payload: T? = null,
) : WDSActionSheetStateBase {
    private val showState = mutableStateOf(show)
    private val payloadState = mutableStateOf(payload)

    val payload: T?
        get() = payloadState.value

    override val show: Boolean
        get() = showState.value

    fun clear() {
        showState.value = false
        payloadState.value = null
    }

    fun hide() = clear()

    fun show(payload: T) {
        payloadState.value = payload
        showState.value = true
    }

    /**
     * Leaves the current payload as it is, so it may still be null.
     */
    fun show() { showState.value = true }
}
