/*
 * Fetches the user profile once, but only after the login check passes. A logged-out user gets
 * ERROR_UNAUTHENTICATED, and the repository is not called.
 */
package app.profile

import age.verification.ErrorCode
import age.verification.Result
import app.data.repository.AccountRepository
import app.model.User
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import auth.CheckLoginUseCase
import javax.inject.Inject

class GetUserProfileUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository,
    private val checkLoginUseCase: CheckLoginUseCase
) : SuspendUseCase<NoParams, Result<User>>() {

    override suspend operator fun invoke(arg: NoParams): Result<User> {
        if (!checkLoginUseCase.invoke(NoParams)) {
            return Result.Error(ErrorCode.ERROR_UNAUTHENTICATED)
        }

        // The repository's Result, success or error, is returned unchanged.
        return userSettingsRepository.getUserProfile()
    }

}
