/*
 * Logs in with the device's Firebase push token. The token is fetched, then passed to the sync
 * repository's login with the type "FCM", and is registered only when that login succeeds. A
 * failure is rewrapped as a new Error carrying the repository's throwable unchanged.
 */
package auth

import age.verification.Result
import app.config.usecase.GetFirebaseTokenUseCase
import app.config.usecase.RegisterFirebaseTokenUseCase
import app.data.repository.SyncRepository
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class LoginUseCase @Inject constructor(
    private val authRepository: SyncRepository,
    private val getFirebaseTokenUseCase: GetFirebaseTokenUseCase,
    private val registerFirebaseTokenUseCase: RegisterFirebaseTokenUseCase,
) : SuspendUseCase<NoParams, Result<Boolean>>() {

    override suspend fun buildSuspend(params: NoParams): Result<Boolean> {
        val firebaseToken: String = getFirebaseTokenUseCase.buildSuspend(NoParams)
        val loginResult = when (val result = authRepository.login("FCM", firebaseToken)) {
            is Result.Success -> {
                // Registration runs only on Success, and its return value is ignored, so
                // Success(true) follows whatever it returns.
                registerFirebaseTokenUseCase.buildSuspend(firebaseToken)
                Result.Success(true)
            }
            is Result.Error -> Result.Error(result.throwable)
        }
        return loginResult
    }
}
