package app.model

import java.util.Date

/**
 * 알림 모델
 */
data class PushNotification(
    val id: Long,
    val type: NotificationType,
    val contentLocArgs: Map<String, String>,
    val deepLink: String,
    val artistDeepLink: String,
    val targetThumbnailUrl: String,
    val createdAt: Date?,
    val content: String,
    val senderPhotoUrl: String
)
