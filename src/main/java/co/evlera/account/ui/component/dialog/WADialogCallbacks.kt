/*
 * Holds dismiss, positive and negative callbacks in three maps keyed by dialog type; setters store
 * a lambda and getters return it, or an empty lambda if none was set.
 */
package co.evlera.account.ui.component.dialog

class WADialogCallbacks {
    private val dismissActions = mutableMapOf<WADialogType, () -> Unit>()
    private val positiveActions = mutableMapOf<WADialogType, () -> Unit>()
    private val negativeActions = mutableMapOf<WADialogType, () -> Unit>()

    fun setDismiss(
        type: WADialogType,
        action: () -> Unit,
    ) {
        // A later call for the same type replaces the earlier action, since each type holds one
        // entry.
        dismissActions[type] = action
    }

    fun setPositive(
        type: WADialogType,
        action: () -> Unit,
    ) {
        positiveActions[type] = action
    }

    fun setNegative(
        type: WADialogType,
        action: () -> Unit,
    ) {
        negativeActions[type] = action
    }

    // Unregistered actions fall back to a no-op
    fun onDismiss(type: WADialogType): () -> Unit = dismissActions[type] ?: {}

    fun onPositive(type: WADialogType): () -> Unit = positiveActions[type] ?: {}

    fun onNegative(type: WADialogType): () -> Unit = negativeActions[type] ?: {}
}
