/*
 * Carries a parent id and a replyTo value; either may be null.
 */
package co.evlera.zenvarex.core.network.dto

data class ParentInfoResponse(
    val parentId: Long?,
    val replyTo: String?,
)
