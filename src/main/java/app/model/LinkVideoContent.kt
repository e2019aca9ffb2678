/*
 * Value holder for a linked video's URL, type and dimensions.
 */
package app.model

data class LinkVideoContent(
    val url: String,
    val type: String,
    val height: Int,
    val width: Int,
)
