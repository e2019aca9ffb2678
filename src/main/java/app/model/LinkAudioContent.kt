/*
 * Value holder for a linked audio item's URL and type string.
 */
package app.model

data class LinkAudioContent(
    val url: String,
    val type: String,
)
