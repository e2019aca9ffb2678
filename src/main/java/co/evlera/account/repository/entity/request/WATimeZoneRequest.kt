/*
 * Holds a zone ID and two flags whose null default keeps "unset" apart from false.
 */
package co.evlera.account.repository.entity.request

data class WATimeZoneRequest(
    val zoneId: String = "",
    val askLater: Boolean? = null,
    val blockOverseasSignin: Boolean? = null,
)
