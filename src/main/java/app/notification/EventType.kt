package app.notification

/** What happened to a calendar event that a push notification tells of. */
enum class EventType { UPCOMING, CANCEL, ARTIST_COMMENT, RELEASE, MODIFY, UNKNOWN }
