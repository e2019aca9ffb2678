/*
 * Wraps a single nullable country string returned in a response.
 */
package co.evlera.account.repository.entity.response

data class CountryResponse(val country: String?)
