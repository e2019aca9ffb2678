/*
 * Holds the immutable display data for one notification, with createdAt as an optional timestamp.
 */
package app.notification2

data class NotificationUiModel(
    val id: Long,
    val photoUrl: String,
    val type: NotificationType,
    val contentLocArgs: Map<String, String>,
    val content: String,
    val deepLink: String,
    val createdAt: Long?,
    val notificationThumbnail: String,
)
