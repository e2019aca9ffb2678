package co.evlera.zenvarex.core.network.dto

/** Unread messages and whether a notification is new. */
data class UnreadCountResponse(
    val totalUnreadCount: Int?,
    val hasNewNotification: Boolean?,
)
