/*
 * Copies the user's global and adult verification flags into the shared UI state, leaving all
 * other fields unchanged.
 */
package co.evlera.zenvarex.feature.calendar.detail

import kotlinx.coroutines.flow.update
import zd.CurrentUser

internal class UserStateUpdater(private val model: EventDetailViewModel) : (CurrentUser) -> Unit by { user ->
    model.getUiStateMutable().update {
        it.copy(
            isGlobalVerified = user.isGlobalVerified,
            isAdultVerified = user.isAdultVerified,
        )
    }
}
