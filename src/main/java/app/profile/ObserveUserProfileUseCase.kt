/*
 * Streams profile updates from the repository. Whenever an emitted user is blacklisted, a one-shot
 * profile fetch runs before that value moves downstream.
 */
package app.profile

import app.data.repository.AccountRepository
import app.model.User
import app.usecase.NoParams
import app.usecase.ObservableUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

class ObserveUserProfileUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository,
    private val getUserProfileUseCase: GetUserProfileUseCase
) : ObservableUseCase<NoParams, User>() {

    override fun invoke(arg: NoParams): Flow<User> {
        return userSettingsRepository.observeUserProfile()
            .onEach {
                if (User.isBlacklisted(it)) {
                    // The fetch's Result is discarded, so the blacklisted user is still emitted.
                    getUserProfileUseCase.invoke(NoParams)
                }
            }
    }

}
