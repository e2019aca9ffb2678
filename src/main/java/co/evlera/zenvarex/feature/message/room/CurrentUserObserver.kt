/*
 * Stores a non-empty current user in the view model, copies its artist flag into the UI state,
 * then passes the user on to handleUserProfile.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.flow.update

import zd.CurrentUser

internal class CurrentUserObserver(
    private val viewModel: ChatRoomViewModel,
) : Function1<CurrentUser, Unit> {

    override operator fun invoke(it: CurrentUser) {
        // A user that CurrentUser.isEmpty reports as empty is ignored, so the earlier user and
        // state stay unchanged.
        if (!CurrentUser.isEmpty(it)) {
            viewModel.setCurrentUser(it)
            viewModel.uiStateFlow.update { state -> state.copy(isCurrentUserArtist = it.isArtist) }
            viewModel.handleUserProfile(it)
        }
    }
}
