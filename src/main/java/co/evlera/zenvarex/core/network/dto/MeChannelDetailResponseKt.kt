/*
 * Converts MeChannelDetailResponse into MeChannelDetail without requiring any field. When the push
 * flag is absent, notifications default to enabled, while active and hide default to false. A
 * missing joinAt or updatedAt takes the current time when the mapping runs.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.FontSize
import app.model.MeChannelDetail
import app.model.UserType
import java.util.Calendar

fun MeChannelDetailResponse.toDomain() = MeChannelDetail(
    channelId = channelId ?: "",
    userId = userId ?: "",
    userType = UserType.from(userType),
    nickname = nickname ?: "",
    preferredChannelName = preferredChannelName ?: "",
    preferredNickname = preferredNickname ?: "",
    fontSize = FontSize.from(fontSize),
    enablePushNotification = enablePushNotification ?: true,
    joinAt = joinAt ?: Calendar.getInstance().time,
    updatedAt = updatedAt ?: Calendar.getInstance().time,
    active = active ?: false,
    hide = hide ?: false
)
