/*
 * Registers a push token with the account repository under the type FCM, but only for a logged-in
 * user. On success it stores the token and the current time in preferences. A failed login check
 * returns NotLoggedInError without calling the repository, and a repository error passes on its
 * throwable with nothing saved.
 */
package app.config.usecase

import age.verification.NotLoggedInError
import age.verification.Result
import app.data.repository.AccountRepository
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import auth.CheckLoginUseCase
import java.util.Calendar
import javax.inject.Inject
import preferences.PhoningPreferencesDataSource

class RegisterFirebaseTokenUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository,
    private val preferencesDataSource: PhoningPreferencesDataSource,
    private val checkLoginUseCase: CheckLoginUseCase
) : SuspendUseCase<String, Result<Unit>>() {

    override suspend fun buildSuspend(arg: String): Result<Unit> {
        if (checkLoginUseCase.buildSuspend(NoParams).not()) return Result.Error(NotLoggedInError)

        val result = userSettingsRepository.registerPushToken("FCM", arg)
        return when (result) {
            is Result.Success -> {
                val timeMillis = Calendar.getInstance().timeInMillis

                preferencesDataSource.saveFirebaseToken(arg, timeMillis)

                Result.Success(Unit)
            }

            is Result.Error -> Result.Error(
                result.throwable
            )
        }
    }
}
