/*
 * Holds two nullable cursor strings, before and next, that ChatMediasResponse carries for paging.
 */
package co.evlera.zenvarex.core.network.dto

data class Cursor(
    val before: String?,
    val next: String?
)
