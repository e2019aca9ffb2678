/*
 * Converts notification settings to UserSettings, treating any missing flag as off.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.UserSettings

/**
 * Calendar flags become schedule flags; artist message, artist comment and user reply become
 * privateMessage, comment and reComment.
 */
internal fun UserNotificationSettingResponse.toDomain() = UserSettings(
    newMedia = newMedia ?: false,
    newNotice = newNotice ?: false,
    officialSchedule = officialCalendar ?: false,
    artistSchedule = artistCalendar ?: false,
    privateMessage = newArtistMessage ?: false,
    comment = newArtistComment ?: false,
    reComment = newUserReply ?: false,
    newLive = newLive ?: false
)
