package app.media

import com.naver.prismplayer.MediaSource as BaseMediaSource

/**
 * 미디어 재생을 위한 초기 정보
 *
 * @property title 미디어 제목
 * @property url 미디어 주소
 * @property dimension 2D/VR 렌더 타입과 기본 시점 정보
 * @property resolution 기본 설정 화질 레벨 정보
 * @property live Live Playback 구분자
 * @property muted 자동 재생 시 최초 음소거 설정 여부
 * @property looped 재생 완료 후 반복 설정 여부
 * @property thumbnailUrl 서비스 측에서 제공하는 이미지 시작 썸네일
 * @property posterUrl 서비스 측에서 제공하는 포스터 이미지 썸네일
 * @property drm DRM 설정 정보
 * @property autoplay 자동 재생
 * @property extras 추가 정보
 */
class MediaSource @JvmOverloads constructor(
    title: String,
    url: String,
    dimension: MediaDimension = MediaDimension(),
    resolution : Int = 0,
    live: Boolean = false,
    val muted: Boolean = false,
    val looped: Boolean = false,
    val isLive: Boolean = false,
    thumbnailUrl: String? = null,
    posterUrl: String? = null,
    val drm: ContentProtection? = null,
    val autoplay: Boolean = false,
    extras: Map<String, Any> = LinkedHashMap()
) : BaseMediaSource(url, url, null, extras, title, thumbnailUrl, posterUrl) {
    /**
     * mediaDimension, resolution and live are not base-constructor arguments, so they are assigned
     * here after the base constructor has run.
     */
    init {
        mediaDimension = dimension
        this.resolution = resolution
        this.live = live
    }
}
