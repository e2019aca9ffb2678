/*
 * Holds the roaming flag and carrier and country codes, each defaulting to false or null.
 */
package app.util

data class TelephonyInfo(
    val isRoaming: Boolean = false,
    val mcc: String? = null,
    val mnc: String? = null,
    val networkCountryIso: String? = null,
    val simCountryIso: String? = null
)
