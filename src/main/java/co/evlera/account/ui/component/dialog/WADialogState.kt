/*
 * Keeps the visible dialog type and an optional text override in Compose state, so WADialog
 * recomposes whenever show or hide changes them.
 */
package co.evlera.account.ui.component.dialog

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class WADialogState {
    /**
     * Built for each instance from the shared config list.
     */
    val dialogMap = waSignUpDialogConfigs.associateBy { it.type }

    private var visibleType by mutableStateOf<WADialogType?>(null)

    var message by mutableStateOf<String?>(null)
        private set

    val visibleDialogConfig: WADialogConfig?
        get() = dialogMap[visibleType]

    /**
     * Clears the message as well, so a later show without a message uses the config text.
     */
    fun hide() {
        visibleType = null
        message = null
    }

    fun show(type: WADialogType, message: String? = null) {
        visibleType = type
        this.message = message
    }
}
