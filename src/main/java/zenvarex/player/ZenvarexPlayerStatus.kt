package zenvarex.player

/** The playback status the app's screens show, read from the player's state. */
enum class ZenvarexPlayerStatus {
    IDLE,
    LOADING_SOURCE,
    LOADED_SOURCE,
    BUFFERING_SOURCE,
    PLAYING,
    PAUSED,
    FINISHED,
    STOPPED,
    ERROR,
}
