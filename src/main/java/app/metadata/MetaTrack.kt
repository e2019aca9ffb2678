package app.metadata

/**
 * MetaTrack
 *
 * [trackId], [trackType]으로 컴포넌트들을 분류하여 묶어 그룹핑 한 그룹
 *
 * @property trackId 데이터의 그룹핑 식별자
 * @property trackType 그룹의 구분
 * @property components 하위 컴포넌트들
 */
data class MetaTrack(val trackId: String, val trackType: String, val components: List<MetaComponent>)
