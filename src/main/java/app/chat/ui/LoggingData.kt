/*
 * Groups call, channel and artist ids with an audio flag as one value.
 */
package app.chat.ui

data class LoggingData(
    val callId: String,
    val channelId: String,
    val artistUserId: String,
    val isAudio: Boolean,
)
