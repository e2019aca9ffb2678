/*
 * Applies a current user: it sets the model's polling job from the user, then copies the user's
 * isActive flag into the UI state.
 */
package co.evlera.zenvarex.feature.message.home

import kotlinx.coroutines.flow.update
import zd.CurrentUser

class UserStateUpdater(
    private val model: MessageHomeViewModel,
) : (CurrentUser) -> Unit {
    fun applyUser(user: CurrentUser) {
        model.setPollingJobOf(user)
        model.uiStateOf.update { it.copy(isUserActive = user.isActive) }
    }

    override fun invoke(user: CurrentUser) = applyUser(user)
}
