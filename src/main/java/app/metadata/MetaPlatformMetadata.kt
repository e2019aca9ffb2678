package app.metadata

/**
 * MetaPlatformMetadata
 *
 * [metaTracksOf]로 생성한 [MetaTrack]을 기반으로 생성된 Metadata 입니다
 * [qualifiedName]의 형식은 `com.naver.prismplayer.metadata.$COMPONENT_TYPE`으로 관리한다.
 */
data class MetaPlatformMetadata(val component: MetaComponent): Metadata {
    /**
     * Both values are computed once at construction. qualifiedName differs only by componentType,
     * so components of one type share it.
     */
    override val qualifiedName: String = "com.naver.prismplayer.metadata.${component.componentType}"
    override val data: Any = component.toJson()

    val componentType: String
        get() = component.componentType
    val events: List<MetaEvent>
        get() = component.events
    val isEventless: Boolean
        get() = component.events.isEmpty()
}
