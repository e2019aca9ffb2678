/*
 * Builds a MediaSource from MediaGroup stream sets, named after the first group, or an empty
 * string when there is none. The dimension and the live flag go into the extras-backed extension
 * properties, while dimensionFixed stays a plain field. The secondary constructors wrap entries
 * into groups with createGroup before delegating.
 */
package app.media

import app.util.createGroup
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.MediaGroup
import com.naver.prismplayer.MediaSource

/**
 * 스트리밍 주소 셋트를 `media source`로 사용한다.
 */
class StreamSource constructor(val mediaStreamSets: Array<MediaGroup>,
                               val mediaDimension: Dimension = Dimension(),
                               isLive: Boolean = false,
                               val dimensionFixed: Boolean = false,
                               title: String? = null,
                               description: String? = null,
                               thumbnailUrl: String? = null) : MediaSource(mediaStreamSets.firstOrNull()
        ?.name ?: "",
    title = title,
    description = description,
    thumbnailUrl = thumbnailUrl) {

    /**
     * The cast makes the assignment use the MediaSource.mediaDimension extension instead of this
     * class's own read-only mediaDimension val.
     */
    init {
        // 멤버 프로퍼티가 아닌 확장 프로퍼티에 저장한다.
        (this as MediaSource).mediaDimension = mediaDimension
        this.isLive = isLive
    }

    /**
     * Each entry becomes its own group, indexed by its list position. An empty list gives an empty
     * array and an empty name.
     */
    constructor(mediaStreams: List<MediaEntry>,
                mediaDimension: Dimension = Dimension(),
                isLive: Boolean = false,
                dimensionFixed: Boolean = false,
                title: String? = null,
                description: String? = null,
                thumbnailUrl: String? = null)
            : this(mediaStreams.mapIndexed { index, mediaStream -> createGroup(index, listOf(mediaStream)) }
        .toTypedArray(),
        mediaDimension,
        isLive,
        dimensionFixed,
        title,
        description,
        thumbnailUrl)

    constructor(mediaStream: MediaEntry,
                mediaDimension: Dimension = Dimension(),
                isLive: Boolean = false,
                dimensionFixed: Boolean = false,
                title: String? = null,
                description: String? = null,
                thumbnailUrl: String? = null)
            : this(arrayOf(createGroup(0, listOf(mediaStream))),
        mediaDimension,
        isLive,
        dimensionFixed,
        title,
        description,
        thumbnailUrl)

}
