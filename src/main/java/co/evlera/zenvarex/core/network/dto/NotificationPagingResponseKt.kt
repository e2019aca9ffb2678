/*
 * Turns a notification page into cursor-paged domain data, converting each item through the
 * NotificationResponse mapper below.
 */
@file:JvmName("NotificationPagingResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.NotificationType
import app.model.PagingCursorData
import app.model.PushNotification

/**
 * The server's before cursor becomes previous. A missing data list yields an empty page rather
 * than null.
 */
internal fun NotificationPagingResponse.toDomain() = PagingCursorData(
    items = data?.map { it.toDomain() }.orEmpty(),
    next = cursors?.next,
    previous = cursors?.before
)

/**
 * Throws when id is absent. createdAt passes through with no default.
 */
internal fun NotificationResponse.toDomain() = PushNotification(
    id = requireNotNull(id),
    type = NotificationType.fromValue(type),
    contentLocArgs = contentLocArgs.orEmpty(),
    deepLink = deepLink.orEmpty(),
    artistDeepLink = artistDeepLink.orEmpty(),
    targetThumbnailUrl = targetThumbnailUrl.orEmpty(),
    createdAt = createdAt,
    content = content.orEmpty(),
    senderPhotoUrl = senderPhotoUrl.orEmpty()
)
