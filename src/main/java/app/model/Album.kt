package app.model

import java.util.Date

/**
 * 앨범 모델
 */
data class Album(
    val albumId: Long,
    val sectionId: Int,
    val title: String,
    val thumbnailUrl: String,
    val position: Int,
    val publishStatus: MediaStatus,
    val publishedAt: Date?,
    val updatedAt: Date?
) {
    // equals/hashCode/toString에 포함되지 않는 상태
    var selected: Boolean = false
}
