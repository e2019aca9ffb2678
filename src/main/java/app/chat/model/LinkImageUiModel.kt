/*
 * Holds UI data for a link preview's image: its URL, height and width.
 */
package app.chat.model

import androidx.compose.runtime.Immutable

@Immutable
data class LinkImageUiModel(
    val url: String,
    val height: Int,
    val width: Int
)
