/*
 * Sealed result holding either sign-in tokens or terms-consent flags, so a when over it must
 * handle both.
 */
package co.evlera.account.core.event

sealed interface WAAccountResult {
    data class SignIn(
        val accessToken: String,
        val refreshToken: String,
    ) : WAAccountResult

    data class UpdatedTerms(
        val consentReceivedAd: Boolean,
        val isRefreshTokenExpire: Boolean,
    ) : WAAccountResult
}
