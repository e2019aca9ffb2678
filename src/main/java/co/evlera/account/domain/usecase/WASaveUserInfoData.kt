/*
 * Carries access and refresh tokens with the service connection state and flags for required
 * agreement, ad-agreement and time-zone updates.
 */
package co.evlera.account.domain.usecase

internal data class WASaveUserInfoData(
    val accessToken: String,
    val refreshToken: String,
    val serviceConnected: Boolean,
    val serviceUserId: String,
    val agreementUpdateRequired: Boolean,
    val adAgreementUpdateRequired: Boolean,
    val timeZoneUpdateRequired: Boolean,
)
