/*
 * Describes one action by id, name, key and alert flag, each nullable.
 */
package co.evlera.zenvarex.core.network.dto

data class PerformActionResponse(
    val performActionId: Int?,
    val name: String?,
    val key: String?,
    val alert: Boolean?,
)
