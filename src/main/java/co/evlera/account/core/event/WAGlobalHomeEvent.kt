/*
 * Sealed home-screen events: one carries a completed login's tokens and update-required flags, the
 * other ends the screen with an optional result.
 */
package co.evlera.account.core.event

sealed class WAGlobalHomeEvent {
    data class CompleteLogin(
        val serviceConnected: Boolean,
        val accessToken: String,
        val refreshToken: String,
        val serviceUserId: String,
        val email: String? = null,
        val socialType: String? = null,
        val agreementUpdateRequired: Boolean,
        val adAgreementUpdateRequired: Boolean,
        val timeZoneUpdateRequired: Boolean,
    ) : WAGlobalHomeEvent()

    /**
     * accountResult defaults to null, so the screen can finish without reporting any account
     * result.
     */
    data class FinishHomeActivity(
        val accountResult: WAAccountResult? = null,
    ) : WAGlobalHomeEvent()
}
