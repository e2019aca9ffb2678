/*
 * Network data holder for one comment on an event; every field, including the creation Date, is
 * nullable.
 */
package co.evlera.zenvarex.core.network.dto

import java.util.Date

data class MyEventCommentResponse(
    val commentId: Long?,
    val eventId: Long?,
    val userId: String?,
    val selectType: String?,
    val comment: String?,
    val nickname: String?,
    val photoUrl: String?,
    val reportScore: Int?,
    val createdAt: Date?
)
