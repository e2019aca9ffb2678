/*
 * Decides whether the current Firebase token must be registered again by comparing it with the
 * token and time saved in preferences. The fresh token comes from GetFirebaseTokenUseCase, and
 * RegisterFirebaseTokenUseCase runs only for a non-empty token.
 */
package app.config.usecase

import preferences.PhoningPreferencesDataSource as ZenvarexPreferencesDataSource
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import java.util.Calendar
import javax.inject.Inject

class ValidateFirebaseTokenUseCase @Inject constructor(
    private val preferencesDataSource: ZenvarexPreferencesDataSource,
    private val getFirebaseTokenUseCase: GetFirebaseTokenUseCase,
    private val registerFirebaseTokenUseCase: RegisterFirebaseTokenUseCase
) : SuspendUseCase<NoParams, Unit>() {

    override suspend fun invoke(param: NoParams) {
        val savedToken = preferencesDataSource.getSavedFirebaseToken()
        val savedTokenTime = preferencesDataSource.getSavedFirebaseTokenTime()
        val token = getFirebaseTokenUseCase(NoParams)
        val currentTime = Calendar.getInstance().timeInMillis

        // An empty token means the fetch yielded null or nothing, and in that case nothing is
        // registered.
        if (token.isNotEmpty()) {
            // Registration happens when the token changed or the saved time is at least 30 days
            // old. For a token saved at time T, a check at T + 2,592,000,000 ms re-registers it.
            if (token != savedToken || currentTime >= savedTokenTime + THIRTY_DAYS_MILLIS) {
                registerFirebaseTokenUseCase.invoke(token)
            }
        }
    }

    companion object {
        /**
         * This is 30 × 86,400,000 ms per day.
         */
        const val THIRTY_DAYS_MILLIS = 2592000000L
    }
}
