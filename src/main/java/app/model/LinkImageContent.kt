/*
 * Value holder for a linked image's URL and pixel dimensions.
 */
package app.model

data class LinkImageContent(
    val url: String,
    val height: Int,
    val width: Int,
)
