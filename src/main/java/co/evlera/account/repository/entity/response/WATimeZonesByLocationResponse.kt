/*
 * Holds one time zone's display name and zone identifier, with empty-string defaults.
 */
package co.evlera.account.repository.entity.response

data class WATimeZonesByLocationResponse(
	val displayName: String = "",
	val zoneId: String = ""
)
