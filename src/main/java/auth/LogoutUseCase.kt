/*
 * Logs the user out on the server using the stored push token. Local data is cleared when the
 * server call succeeds or fails with a ThrowableUtils error. Any other error is returned as-is and
 * local data stays.
 */
package auth

import age.verification.Result
import age.verification.ThrowableUtils
import age.verification.isSuccess
import preferences.PhoningPreferencesDataSource as ZenvarexPreferencesDataSource
import app.data.repository.SyncRepository
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class LogoutUseCase @Inject constructor(
    private val authRepository: SyncRepository,
    private val zenvarexPreferencesDataSource: ZenvarexPreferencesDataSource,
    private val clearLocalDataUseCase: ClearLocalDataUseCase,
) : SuspendUseCase<NoParams, Result<Unit>>() {

    override suspend fun buildSuspend(params: NoParams): Result<Unit> {
        val fcmToken = zenvarexPreferencesDataSource.getPushToken()
        val result = authRepository.logout("FCM", fcmToken)

        val isSuccessOrNoAuth = result.isSuccess() ||
                (result is Result.Error && result.throwable is ThrowableUtils)

        return if (isSuccessOrNoAuth) {
            clearLocalDataUseCase.buildSuspend(NoParams)
            Result.Success(Unit)
        } else {
            // The repository's original Error is returned untouched, so the caller sees its
            // throwable.
            result
        }
    }
}
