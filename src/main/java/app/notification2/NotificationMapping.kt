/*
 * Maps a PushNotification into a NotificationUiModel, resolving the type through
 * NotificationType.fromType.
 */
package app.notification2

import app.model.PushNotification

/**
 * createdAt becomes its time value, and stays null when createdAt is null.
 */
internal fun PushNotification.toUiModel() =
    NotificationUiModel(
        id = id,
        photoUrl = senderPhotoUrl,
        type = NotificationType.fromType(type),
        contentLocArgs = contentLocArgs,
        content = content,
        deepLink = deepLink,
        createdAt = createdAt?.time,
        notificationThumbnail = targetThumbnailUrl,
    )
