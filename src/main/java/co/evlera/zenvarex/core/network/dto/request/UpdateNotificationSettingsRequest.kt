/*
 * Holds one on/off flag per notification category; all eight must be given, as none has a default.
 */
package co.evlera.zenvarex.core.network.dto.request

data class UpdateNotificationSettingsRequest(
    val newMedia: Boolean,
    val newNotice: Boolean,
    val officialCalendar: Boolean,
    val artistCalendar: Boolean,
    val newArtistMessage: Boolean,
    val newArtistComment: Boolean,
    val newUserReply: Boolean,
    val newLive: Boolean
)
