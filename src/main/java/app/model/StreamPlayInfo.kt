/*
 * Holds a Long live ID together with its lipPlayback string.
 */
package app.model

data class StreamPlayInfo (
    val liveId : Long,
    val lipPlayback : String
)
