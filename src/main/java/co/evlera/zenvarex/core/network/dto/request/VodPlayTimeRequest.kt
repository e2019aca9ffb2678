/*
 * Wraps a single playtime value, held as a Long.
 */
package co.evlera.zenvarex.core.network.dto.request

data class VodPlayTimeRequest(
    val playtime: Long
)
