/*
 * Rewrites only URLs that match the event-host pattern and returns every other string unchanged.
 * For a match, it asks two other use cases for the language and the token before it builds the
 * result.
 */
package app.config.usecase

import app.profile.AccessTokenUseCase
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import config.AppConfig
import javax.inject.Inject

class PreprocessUrlUseCase @Inject constructor(
    private val getCurrentLanguageUseCase: GetCurrentLanguageUseCase,
    private val getAccessTokenUseCase: AccessTokenUseCase
) : SuspendUseCase<String, String>() {

    override suspend fun buildSuspend(arg: String): String {
        // The whole string must match: http or https, a host starting with fanevent, an optional
        // port, then an optional path, query or fragment.
        val patternString = "^https?://fanevent((web-)?[^/?#@]*)\\.sampleapp(dev)?\\.example(:[0-9]+)?([/?#].*)?$"
        val isWebViewUrl = patternString
            .toRegex()
            .matches(arg)
        if (isWebViewUrl.not()) return arg

        // Event pages get the device value, access token and language as query parameters.
        val currentLanguage = getCurrentLanguageUseCase.buildSuspend(NoParams)
        val auth = getAccessTokenUseCase.buildSuspend(NoParams)
        // Any ? in the string, wherever it sits, makes the new parameters join with &.
        return if (arg.contains("?")) {
            "$arg&d=${AppConfig.deviceParam()}&t=$auth&hl=$currentLanguage"
        } else {
            "$arg?d=${AppConfig.deviceParam()}&t=$auth&hl=$currentLanguage"
        }
    }
}
