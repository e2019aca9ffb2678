package app.model

/** The service areas whose unread count the server keeps apart. */
enum class ServiceSection { ALBUM, CALENDAR, LIVE, PODCAST }
