package co.evlera.zenvarex.core.network.dto

/**
 * 팟캐스트 에피소드 목록 cursor 페이징 응답
 */
data class PodcastEpisodePagingResponse(
    val data: List<PodcastEpisodeResponse>?,
    val cursors: Cursor?,
)
