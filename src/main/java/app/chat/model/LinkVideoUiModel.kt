/*
 * Holds a linked video's URL, type and size as a Compose-stable value.
 */
package app.chat.model

import androidx.compose.runtime.Stable

@Stable
data class LinkVideoUiModel(
    val url: String,
    val type: String,
    val height: Int,
    val width: Int
)
