package app.model

/** What a notification of the list tells of, as the server names it (the push's notificationType). */
enum class NotificationType {
    LIVE_START,
    NEW_CHAT_MESSAGE,
    NEW_PUBLISHED_PODCAST_EPISODE,
    NEW_PUBLISHED_ALBUM_MEDIA,
    NEW_PUBLISHED_CALENDAR_EVENT,
    MODIFIED_CALENDAR_EVENT,
    UPCOMING_CALENDAR_EVENT,
    CANCELLED_CALENDAR_EVENT,
    NEW_ARTIST_COMMENT_IN_CALENDAR_EVENT,
    NEW_REPLY_COMMENT_IN_CALENDAR_EVENT,
    UNKNOWN;

    companion object {
        fun fromValue(value: String?): NotificationType = entries.firstOrNull { it.name == value } ?: UNKNOWN
    }
}
