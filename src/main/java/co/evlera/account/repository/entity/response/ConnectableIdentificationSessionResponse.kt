/*
 * Holds one identification session's timestamps, id, URL and status, keeping both times as plain
 * strings.
 */
package co.evlera.account.repository.entity.response

import co.evlera.account.external.model.IdentificationSessionStatus

data class ConnectableIdentificationSessionResponse(
    val createdAt: String?,
    val expiredAt: String?,
    val sessionId: String?,
    val sessionUrl: String?,
    val status: IdentificationSessionStatus?,
)
