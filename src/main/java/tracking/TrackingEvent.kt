package tracking

/** The event a media tracking entry reports (`app.media.MediaTracking.event`); no file reads its members. */
class TrackingEvent
