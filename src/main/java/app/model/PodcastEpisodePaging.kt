/*
 * Holds a page of podcast episodes plus nullable before and next strings, mirrored by getters.
 */
package app.model

data class PodcastEpisodePaging(
    val data: List<PodcastEpisode>,
    val before: String?,
    val next: String?
) {

    val beforeValue: String?
        get() = before

    val dataList: List<PodcastEpisode>
        get() = data

    val nextValue: String?
        get() = next
}
