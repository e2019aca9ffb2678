/*
 * Holds one notification item from the network; every field is nullable, so callers must handle
 * any missing value.
 */
package co.evlera.zenvarex.core.network.dto

import java.util.Date

data class NotificationResponse(
    val id: Long?,
    val type: String?,
    val contentLocArgs: Map<String, String>?,
    val deepLink: String?,
    val artistDeepLink: String?,
    val targetThumbnailUrl: String?,
    val createdAt: Date?,
    val content: String?,
    val senderPhotoUrl: String?,
)
