/*
 * Holds the user's notification settings as received from the server; every field is nullable, so
 * any key may be absent.
 */
package co.evlera.zenvarex.core.network.dto

import java.util.Date

data class UserNotificationSettingResponse(
    val createdAt: Date?,
    val updatedAt: Date?,
    val userId: String?,
    val userType: String?,
    val newMedia: Boolean?,
    val newNotice: Boolean?,
    val officialCalendar: Boolean?,
    val artistCalendar: Boolean?,
    val newArtistMessage: Boolean?,
    val newArtistComment: Boolean?,
    val newUserReply: Boolean?,
    val newLive: Boolean?,
    val combinedBit: Long?
)
