/*
 * Builds the premium-service terms-of-use URL by appending a language-specific path to the legal
 * domain. The domain comes from the repository's cached server settings when they are set, and is
 * fetched otherwise.
 */
package subscription.usecase

import age.verification.Result
import age.verification.map
import app.config.usecase.GetCurrentLanguageUseCase
import app.config.usecase.GetServerSettingsUseCase
import app.data.repository.AccountRepository
import app.model.ServerSettings
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetPayServicesUrlUseCase @Inject constructor(
    private val getCurrentLanguageUseCase: GetCurrentLanguageUseCase,
    private val userSettingsRepository: AccountRepository,
    private val getServerSettingsUseCase: GetServerSettingsUseCase,
) : SuspendUseCase<NoParams, Result<String>>() {

    override suspend fun invoke(params: NoParams): Result<String> {
        // The current language code is embedded in the path, so code "en" gives
        // /content/en/legal/premium-service-terms-of-use.html.
        val urlPostfix = "/content/${getCurrentLanguageUseCase(NoParams).code}/legal/premium-service-terms-of-use.html"
        val userSettings = userSettingsRepository.serverSettings.value
        // ServerSettings.EMPTY marks settings that have not been loaded. Only in that case is
        // GetServerSettingsUseCase called, and its failure becomes this use case's result.
        return if (userSettings != ServerSettings.EMPTY) {
            Result.Success(userSettingsRepository.serverSettings.value.legalDomain + urlPostfix)
        } else {
            getServerSettingsUseCase(NoParams)
                .map { serverSettings -> serverSettings.legalDomain + urlPostfix }
        }
    }
}
