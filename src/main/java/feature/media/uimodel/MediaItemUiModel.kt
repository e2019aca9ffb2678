/*
 * Holds one media entry for display and lets it serve as a DownloadItem, whose id and group come
 * from mediaId and albumId.
 */
package feature.media.uimodel

import app.model.DownloadItem
import app.model.MediaStatus
import app.model.MediaType

data class MediaItemUiModel(
    val mediaId: Long,
    override val playbackId: String,
    val albumId: String,
    val ownerId: String,
    override val mediaType: MediaType,
    override val mediaUrl: String,
    val thumbnailUrl: String,
    val status: MediaStatus,
    val liked: Boolean,
    val isSelected: Boolean,
    override val mimeType: String,
    val playtime: Long,
    val publishedAt: Long,
) : DownloadItem {
    /**
     * The numeric id is given as decimal text, e.g. mediaId 42 gives "42".
     */
    override val id: String
        get() = mediaId.toString()
    override val groupId: String
        get() = albumId
}
