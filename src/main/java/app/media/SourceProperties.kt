/*
 * Adds typed properties to MediaSource that are stored in its extras under fixed string keys, plus
 * helpers that wrap a source in FilteredSource or a RawSource in RawSourceAdapter. Each getter
 * casts the stored value and falls back to a default when the key is missing or holds another
 * type.
 */
package app.media

import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaSource

/**
 * 미디어[MediaSource]를 위한 화면 사이즈를 반환합니다.
 *
 * 미리 지정하지 않는다면 기본값 [Dimension]을 반환합니다.
 */
var MediaSource.mediaDimension: Dimension
    get() = extras.get("Source.MediaDimension") as? Dimension ?: Dimension()
    set(value) {
        extras.put("Source.MediaDimension", value)
    }

/**
 * 미리 지정하지 않는다면 미지정 값(-9223372036854775807)을 반환합니다.
 */
var MediaSource.initialPosition: Long
    get() = extras.get("Source.initialPosition") as? Long ?: -9223372036854775807L
    set(value) {
        extras.put("Source.initialPosition", value)
    }

/**
 * 다음 [MediaSource]를 반환 또는 설정합니다.
 */
var MediaSource.nextSource: MediaSource?
    get() = extras.get("Source.nextSource") as? MediaSource
    set(value) {
        // Assigning null deletes the key, so the getter returns null again.
        if (value == null) extras.remove("Source.nextSource")
        else extras.put("Source.nextSource", value)
    }

/**
 * Reads as 0 when nothing is stored.
 */
var MediaSource.resolution: Int
    get() = extras.get("Source.Resolution") as? Int ?: 0
    set(value) {
        extras.put("Source.Resolution", value)
    }

var MediaSource.serviceName: String?
    get() = extras.get("Source.serviceName") as? String
    set(value) {
        if (value == null) extras.remove("Source.serviceName")
        else extras.put("Source.serviceName", value)
    }

/**
 * Reads as false unless a Boolean true was stored.
 */
var MediaSource.isLive: Boolean
    get() = extras.get("Source.isLive") as? Boolean ?: false
    set(value) {
        extras.put("Source.isLive", value)
    }

/**
 * 플레이어에서 발생되는 [Media]를 filter 한다.
 */
fun MediaSource.filter(filter: (Media) -> Media): MediaSource = FilteredSource(this, filter)

/**
 * [RawSource]를 [MediaSource]로 변환한다.
 */
fun RawSource.asSource(): MediaSource = RawSourceAdapter(this)
