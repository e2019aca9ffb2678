/*
 * Groups two agreement-update flags with a time zone result, which defaults to a
 * WATimeZoneResponse built from its own defaults.
 */
package co.evlera.account.repository.entity.response

data class WAUpdateRequiredResponse(
	val adAgreementUpdateRequired: Boolean = false,
	val agreementUpdateRequired: Boolean = false,
	val timeZone: WATimeZoneResponse = WATimeZoneResponse()
)
