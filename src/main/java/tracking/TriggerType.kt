package tracking

/** When a media tracking entry fires: after an elapsed time (`app.media.MediaTracking`'s default). */
enum class TriggerType {
    ELAPSED_TIME,
}
