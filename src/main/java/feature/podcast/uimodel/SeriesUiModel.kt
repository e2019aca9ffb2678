/*
 * Holds one podcast series for display. The fetch methods return fields unchanged, but none is
 * given for description or latestEpisodeId.
 */
package feature.podcast.uimodel

data class SeriesUiModel(
    val id: Long,
    val name: String,
    val description: String,
    val thumbnailUrl: String,
    val photoUrl: String,
    val episodeCount: Int,
    val publishedAt: Long,
    val isNew: Boolean,
    val latestEpisodeId: Long?,
) {
    fun fetchId(): Long = id
    fun fetchName(): String = name
    fun fetchThumbnailUrl(): String = thumbnailUrl
    fun fetchPhotoUrl(): String = photoUrl
    fun fetchEpisodeCount(): Int = episodeCount
    fun fetchPublishedAt(): Long = publishedAt
    fun fetchIsNew(): Boolean = isNew
}
