/*
 * Fetches the advertising popup from the account repository only after more than a day has passed
 * since the popup time stored in preferences, and otherwise answers with Success(null).
 */
package app.config.usecase

import age.verification.Result
import preferences.PhoningPreferencesDataSource as ZenvarexPreferencesDataSource
import app.data.repository.AccountRepository
import app.model.AdvertisingPopup as AdPopup
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetAdvertisingPopupUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository,
    private val zenvarexPreferencesDataSource: ZenvarexPreferencesDataSource,
) : SuspendUseCase<NoParams, Result<AdPopup?>>() {
    override suspend fun invoke(params: NoParams): Result<AdPopup?> {
        val nextTime = zenvarexPreferencesDataSource.getLastAdvertisingPopupTime() + ONE_DAY_MILLIS

        // The comparison is strict: with a stored time T, nothing is fetched until the clock
        // passes T + 86,400,000 ms, so the exact boundary instant still returns null.
        return if (nextTime < System.currentTimeMillis()) {
            userSettingsRepository.fetchAdvertisingPopup()
        } else {
            Result.Success(null)
        }
    }

    companion object {
        /**
         * This is 24 × 60 × 60 × 1000 = 86,400,000 ms, and the final Long factor makes the product
         * a Long.
         */
        const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L
    }
}
