/*
 * Holds a country and region pair, each an empty string by default.
 */
package co.evlera.account.repository.entity.response

data class WALocationResponse(
	val country: String = "",
	val region: String = ""
)
