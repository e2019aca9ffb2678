/*
 * Holds UI data for a link preview's audio: its URL and type.
 */
package app.chat.model

import androidx.compose.runtime.Immutable

@Immutable
data class LinkAudioUiModel(
    val url: String,
    val type: String
)
