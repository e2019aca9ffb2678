/*
 * Wraps a list of time zone entries, which is empty when none are given.
 */
package co.evlera.account.repository.entity.response

data class WATimeZonesResponse(
	val timeZones: List<WATimeZonesByLocationResponse> = emptyList()
)
