/*
 * Models which call dialog is open: profile or lock for one call, or none.
 */
package calllist

import app.model.Call as CallItem

sealed interface CallDialogState {

    data class ProfileDialog(
        val call: CallItem
    ) : CallDialogState

    data class LockDialog(
        val call: CallItem
    ) : CallDialogState

    data object None : CallDialogState
}
