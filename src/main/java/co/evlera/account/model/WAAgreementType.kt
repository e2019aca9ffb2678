/*
 * Serializable set of agreement kinds, with helpers grouping the two sign-up kinds and the two
 * terms-update kinds.
 */
package co.evlera.account.model

import kotlinx.serialization.Serializable

@Serializable
enum class WAAgreementType {
    SignUpEmail,
    SignUpSocial,
    ServiceConnection,
    UpdatedTerms,
    AdTerms;

    fun isSignUpType(): Boolean = (this == SignUpEmail) || (this == SignUpSocial)

    fun isTermsUpdateType(): Boolean = (this == UpdatedTerms) || (this == AdTerms)
}
