/*
 * Carries two nullable flags saying which agreement updates are required.
 */
package co.evlera.account.repository.entity.response

data class AgreementUpdateRequiredResponse(
    val adAgreementUpdateRequired: Boolean?,
    val agreementUpdateRequired: Boolean?,
)
