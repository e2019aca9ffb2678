/*
 * Wraps a single Long read time, named as milliseconds, in a data class.
 */
package co.evlera.zenvarex.core.network.dto.request

data class MessageReadTimeRequest(
    val lastReadTimeInMillis: Long
)
