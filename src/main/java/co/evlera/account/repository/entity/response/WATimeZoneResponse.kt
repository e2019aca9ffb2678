/*
 * Pairs an updateRequired flag with an original and a suggested time zone, both nullable.
 */
package co.evlera.account.repository.entity.response

data class WATimeZoneResponse(
	val updateRequired: Boolean = false,
	val original: WATimeZonesByLocationResponse? = null,
	val suggestion: WATimeZonesByLocationResponse? = null
)
