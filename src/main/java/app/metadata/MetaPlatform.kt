/*
 * Turns JSON into metadata models and checks event timing against playback time. metaTracksOf
 * walks an array of tracks, metaTrackOf builds each track's components, metaComponentOf builds
 * their events, and metaEventOf builds each event's timing through metaEventTimeOf and its regions
 * through metaEventRegionOf. Each parser wraps its work in runCatching, logs any exception under
 * TAG and returns null. The list-building steps then drop those nulls, so one malformed element
 * removes only itself. containsTime later tests a parsed MetaEventTime against a playback
 * position.
 */
package app.metadata

import android.graphics.Color
import android.graphics.PointF
import app.logging.nelo2.Logger
import app.util.getFloat
import org.json.JSONArray
import org.json.JSONObject

/**
 * containsTime
 *
 * [MetaEventTime]에서의 시간 유효성 체크 함수
 * [timeMillis]가 [MetaEventTime]의 시간 정보를 포함 하는지 체크 한다.
 *
 * @param timeMillis 유효성 체크 할 현재 시간
 */
fun MetaEventTime.containsTime(timeMillis: Long): Boolean {
    return when (method) {
        // Both ends are inclusive: with time 1000 and duration 500, positions 1000 through 1500
        // match.
        MetaEventTimeType.RANGE      -> timeMillis in (time..(time + duration))
        // Here time is the interval and duration the exposure. The zero check comes first because
        // Long % 0 would throw. With interval 10000 and exposure 2000, 21500 gives remainder 1500
        // and matches, while 23000 gives 3000 and does not.
        MetaEventTimeType.PERIODIC   -> time != 0L && timeMillis % time in 0..duration
        // Only the child entries are checked; the parent's own time and duration, which the parser
        // sets to 0, are ignored.
        MetaEventTimeType.TIME_TABLE -> table.any { timeMillis in (it.time..(it.time + it.duration)) }
        // Stays true from pointTime onward with no end.
        MetaEventTimeType.POINT -> time <= timeMillis
    }
}

fun String?.parseColor(): Int {
    if (this == null) return Color.TRANSPARENT
    return runCatching {
        // An 8-character string without '#' gets the prefix added; any string Color.parseColor
        // rejects yields TRANSPARENT.
        if (!contains("#") && length == 8) Color.parseColor("#$this")
        else Color.parseColor(this)
    }.getOrDefault(Color.TRANSPARENT)
}

/**
 * 배열의 각 원소를 [transform]으로 변환하고 null 이 아닌 결과만 모은다.
 */
private inline fun <T : Any> JSONArray.mapNotNullElements(transform: (Any) -> T?): List<T> {
    val list = ArrayList<T>(length())
    for (i in 0 until length()) {
        // Elements mapped to null are skipped, so the result can be shorter than the array.
        transform(get(i))?.let { list.add(it) }
    }
    return list
}

/**
 * metaComponentOf
 *
 * @param json [MetaComponent] 정보가 담긴 json
 * @return [MetaComponent] 정보
 */
fun metaComponentOf(json: JSONObject): MetaComponent? {
    // Missing required keys throw JSONException, which the getOrElse below turns into a logged
    // null.
    return runCatching {
        val componentId = json.getString("componentId")
        val componentType = json.getString("componentType")
        val serviceId = json.getString("serviceId")
        val version = json.getString("version")
        val visible = json.getBoolean("visible")
        // customData is kept as its string form whatever its JSON type.
        val customData = json.opt("customData")?.toString()
        // A missing events array gives an empty list; non-object or unparseable events are
        // dropped.
        val events = json.optJSONArray("events")?.let { array ->
            array.mapNotNullElements { (it as? JSONObject)?.let { metaEventOf(it) } }
        }.orEmpty()

        // Component 생성
        MetaComponent(
            componentId = componentId,
            componentType = componentType,
            serviceId = serviceId,
            version = version,
            visible = visible,
            data = customData,
            events = events)
    }.getOrElse {
        Logger.error(TAG, "error: metaComponentOf", it)
        null
    }
}

/**
 * metaEventOf
 *
 * @param json [MetaEvent] 정보
 * @return [MetaEvent] 정보
 */
fun metaEventOf(json: JSONObject): MetaEvent? {
    return runCatching {
        val eventId = json.getString("eventId")
        val criteria = json.getString("criteria")
        val customData = json.opt("customData")?.toString()
        // If metaEventTimeOf returns null, the whole event becomes null.
        val method = json.getJSONObject("method")
            ?.let { metaEventTimeOf(it) }
            ?: return@runCatching null
        val regions = json.optJSONArray("regions")?.let { array ->
            array.mapNotNullElements { (it as? JSONObject)?.let { metaEventRegionOf(it) } }
        }.orEmpty()

        MetaEvent(
            eventId = eventId,
            criteria = criteria,
            method = method,
            data = customData,
            regions = regions)
    }.getOrElse {
        Logger.error(TAG, "error: metaEventOf", it)
        null
    }
}

/**
 * metaEventRegionOf
 *
 * @param json [MetaEventRegion] 정보
 * @return [MetaEventRegion] 정보
 */
fun metaEventRegionOf(json: JSONObject): MetaEventRegion? {
    return runCatching {

        // 컬러 정보
        val colorData: String?
        val colorAlpha: Float
        // When color is absent, alpha defaults to 1f and the color becomes TRANSPARENT. When it is
        // present, bgColor is required.
        json.optJSONObject("color").let {
            colorData = it?.getString("bgColor")
            colorAlpha = it?.getFloat("alpha") ?: 1f
        }

        // 포지션 정보
        val position = json.optJSONObject("position")?.let {
            PointF(it.getFloat("x"), it.getFloat("y"))
        } ?: PointF(0f, 0f)

        // 사이즈 정보들
        val rotate = json.optInt("rotation", 0)
        val originSize = json.optJSONObject("originalSize")?.let {
            PointF(it.getFloat("width"), it.getFloat("height"))
        } ?: PointF(0f, 0f)
        val scaleSize = json.optJSONObject("size")?.let {
            PointF(it.getFloat("width"), it.getFloat("height"))
        } ?: PointF(0f, 0f)
        val pivot = json.optJSONObject("pivot")?.let {
            PointF(it.getFloat("x"), it.getFloat("y"))
        } ?: PointF(0f, 0f)
        val color = colorData.parseColor()
        val customData = json.opt("customData")?.toString()

        MetaEventRegion(
            position = position,
            rotate = rotate,
            originSize = originSize,
            size = scaleSize,
            pivot = pivot,
            color = color,
            alpha = colorAlpha,
            data = customData)
    }.getOrElse {
        Logger.error(TAG, "error: metaEventRegionOf", it)
        null
    }
}

/**
 * metaEventTimeOf
 *
 * @param json [MetaEventTime] 정보
 * @return [MetaEventTime] 정보
 */
fun metaEventTimeOf(json: JSONObject): MetaEventTime? {
    return runCatching {
        // Only the first key returned by keys() selects the type. An empty object makes next()
        // throw, which yields null.
        val methodType = json.keys().next()
        when(methodType) {
            "point" -> {
                val point = json.getJSONObject(methodType)
                // A point has zero duration.
                MetaEventTime(MetaEventTimeType.POINT,
                    point.getLong("pointTime"),
                    0)
            }
            "range" -> {
                val range = json.getJSONObject(methodType)
                val startTime = range.getLong("startTime")
                // Stored as start plus length: startTime 1000 and endTime 4000 give duration 3000.
                MetaEventTime(MetaEventTimeType.RANGE,
                    startTime,
                    range.getLong("endTime") - startTime)
            }
            "periodic" -> {
                val periodic = json.getJSONObject(methodType)
                MetaEventTime(
                    MetaEventTimeType.PERIODIC,
                    periodic.getLong("intervalTime"),
                    periodic.getLong("exposureTime"))
            }
            "timeTable" -> {
                // Each object entry becomes a child MetaEventTime; non-object entries are dropped.
                val timeTables = json.getJSONArray(methodType).mapNotNullElements {
                    (it as? JSONObject)?.let {
                        MetaEventTime(MetaEventTimeType.TIME_TABLE,
                            it.getLong("startTime"),
                            it.getLong("exposureTime"))
                    }
                }
                // The parent carries only the table; its time and duration are 0.
                MetaEventTime(MetaEventTimeType.TIME_TABLE, 0, 0, timeTables)
            }
            else -> throw IllegalArgumentException("Unknown key: `$methodType`")
        }
    }.getOrElse {
        Logger.error(TAG, "error: metaEventTimeOf", it)
        null
    }
}

fun metaTrackOf(json: JSONObject): MetaTrack? {
    return runCatching {
        val trackId = json.getString("trackId")
        val trackType = json.getString("trackType")
        // Unlike events, the components array is required; components that fail to parse are
        // dropped.
        val components = json.getJSONArray("components").mapNotNullElements {
            (it as? JSONObject)?.let { metaComponentOf(it) }
        }
        MetaTrack(trackId, trackType, components)
    }.getOrElse {
        Logger.error(TAG, "error: metaTrackOf", it)
        null
    }
}

fun metaTracksOf(json: JSONArray): List<MetaTrack> {
    // Tracks that fail to parse are left out of the returned list.
    return json.mapNotNullElements { (it as? JSONObject)?.let { metaTrackOf(it) } }
}

val ZERO = PointF(0f, 0f)
/**
 * Log tag shared by every parser's error report.
 */
const val TAG = "META"
