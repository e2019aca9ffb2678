package app.media

import oj.AdInfo

/**
 * 광고 재생 요청 정보
 *
 * @property adSystem 광고 시스템 이름
 * @property adTagUri 광고 태그 URI
 * @property adInfo 비디오 광고 정보
 * @property adUnitParams 시스템 별 광고 상세 제어 정보
 * @property initialAdPositionMs 최초 광고 요청 시간
 */
data class MediaAdRequest @JvmOverloads constructor(
    val adSystem: String? = null,
    val adTagUri: String? = null,
    val adResponse: String? = null,
    val initialAdPositionMs: Long = 0,
    val adInfo: AdInfo? = null,
    val adUnitParams: Any? = null
) {
    /**
     * adSystem and initialAdPositionMs are ignored, so a request with only those set still counts
     * as empty.
     */
    val isEmpty =
        adTagUri == null &&
        adResponse == null &&
        adInfo == null &&
        adUnitParams == null
}
