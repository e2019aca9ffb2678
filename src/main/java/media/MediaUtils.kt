package media

import feature.media.uimodel.MediaItemUiModel

/**
 * 목록에 mediaId와 동일한 항목이 이미 존재하는지 확인하는 메서드
 */
fun List<MediaItemUiModel>.containsMediaId(mediaId: Long): Boolean {
    // Linear scan stops at the first match; an empty list gives false.
    return this.find { it.mediaId == mediaId } != null
}
