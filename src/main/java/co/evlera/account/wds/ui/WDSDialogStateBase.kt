/*
 * Keeps a dialog's visibility and optional payload in Compose state, so composables reading
 * isVisible or payload recompose when show or hide changes them.
 */
package co.evlera.account.wds.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

/** A dialog's visibility, as its host reads and closes it. */
interface WDSDialogState {
    val isVisible: Boolean
    fun hide()
}

@Stable
abstract class WDSDialogStateBase<T>(
    initialVisible: Boolean = false,
    initialPayload: T? = null,
) : WDSDialogState {
    val visibleState = mutableStateOf(initialVisible)
    val payloadState = mutableStateOf(initialPayload)

    val payload: T? get() = payloadState.value

    /**
     * Payload is written before visibility, so the dialog is never shown with a stale payload.
     */
    fun show(payload: T) {
        payloadState.value = payload
        visibleState.value = true
    }

    open fun show() {
        visibleState.value = true
    }

    /**
     * Because hide also clears the payload, a later show() without arguments opens with a null
     * payload.
     */
    override fun hide() {
        visibleState.value = false
        payloadState.value = null
    }

    override val isVisible: Boolean get() = visibleState.value
}
