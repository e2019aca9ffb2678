/*
 * Pairs a Long series id with a Long play time value.
 */
package co.evlera.zenvarex.core.network.dto.request

data class PlayTimeRequest(
    val seriesId: Long,
    val playTime: Long
)
