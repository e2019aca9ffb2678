/*
 * Maps the server's notification types onto the list's row kinds and gives each kind its badge
 * drawable; several server types can share one kind.
 */
package app.notification2

import androidx.annotation.DrawableRes
import app.model.NotificationType as ServerType
import app.resources.R

/** The kind of a row of the notification list, with its badge; UNKNOWN rows are not shown. */
enum class NotificationType(@DrawableRes private val icon: Int) {
    CALL(R.drawable.push_ic_type_call),
    CHAT(R.drawable.push_ic_type_chat),
    PODCAST(R.drawable.push_ic_type_podcast),
    ALBUM(R.drawable.push_ic_type_album),
    CALENDAR(R.drawable.push_ic_type_calendar),
    /**
     * UNKNOWN carries the calendar badge as well.
     */
    UNKNOWN(R.drawable.push_ic_type_calendar);

    @DrawableRes
    fun iconRes(): Int = icon

    companion object {
        /**
         * The when has no else branch, so a new server type fails to compile until it is mapped
         * here; all six calendar event types, from new events to reply comments, collapse into
         * CALENDAR.
         */
        fun fromType(type: ServerType): NotificationType = when (type) {
            ServerType.LIVE_START -> CALL
            ServerType.NEW_CHAT_MESSAGE -> CHAT
            ServerType.NEW_PUBLISHED_PODCAST_EPISODE -> PODCAST
            ServerType.NEW_PUBLISHED_ALBUM_MEDIA -> ALBUM
            ServerType.NEW_PUBLISHED_CALENDAR_EVENT, ServerType.MODIFIED_CALENDAR_EVENT, ServerType.UPCOMING_CALENDAR_EVENT,
            ServerType.CANCELLED_CALENDAR_EVENT, ServerType.NEW_ARTIST_COMMENT_IN_CALENDAR_EVENT,
            ServerType.NEW_REPLY_COMMENT_IN_CALENDAR_EVENT -> CALENDAR
            ServerType.UNKNOWN -> UNKNOWN
        }
    }
}
