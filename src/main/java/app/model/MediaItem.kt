package app.model

import java.util.Date

/**
 * 미디어 앨범에 포함된 미디어의 상세 정보를 나타낸다.
 */
data class MediaItem(
    val mediaId: Long,
    val albumId: Long,
    val ownerId: String,
    val mediaType: MediaType2,
    val mediaUrl: String,
    val thumbnailUrl: String,
    val status: MediaStatus,
    val isLiked: Boolean,
    val mimeType: String,
    val playtime: Long,
    val publishedAt: Date?
)
