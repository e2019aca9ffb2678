package app.metadata

import app.util.PlaybackViewModel
import app.util.listToJsonArray
import app.util.mapToJson
import org.json.JSONObject

/**
 * MetaEventTime
 *
 * @property method [MetaEventTimeType]
 * @property time 시작 시간
 * @property duration 표출 시간
 * @property table 자식 타겟 시간 리스트
 */
data class MetaEventTime(val method: MetaEventTimeType,
                         val time: Long,
                         val duration: Long,
                         val table: List<MetaEventTime> = emptyList()) : PlaybackViewModel {
    /**
     * Child entries are serialized recursively. If mapToJson yields null, an empty JSONObject is
     * returned instead.
     */
    override fun toJson(): JSONObject = mapOf(
        "method" to method,
        "time" to time,
        "duration" to duration,
        "table" to table.map { it.toJson() }.listToJsonArray()
    ).mapToJson() ?: JSONObject()
}
