// STAND-IN for the player SDK's core (its AAR is in no registry): the timed metadata types that the
// copy's app/metadata files implement and build, declared as those files use them.
package app.metadata

import android.graphics.PointF

/** One item of timed metadata: its [type], what it carries ([payload]) and its raw bytes. */
interface Metadata {
    val type: String
    val payload: Any?
    val data: ByteArray?
}

/** An ID3 frame of a stream; its type is its frame [id]. */
abstract class Frame(val id: String) : Metadata {
    override val type: String get() = id
}

/** The private frame of the live metadata (owner "live.metadata"). */
class LiveMetadataFrame(data: ByteArray) : PrivFrame(OWNER, data) {
    companion object {
        const val OWNER = "live.metadata"
    }
}

enum class MetaEventTimeType { RANGE, PERIODIC, TIME_TABLE, POINT }

/** A region of the picture where a meta event shows. */
data class MetaEventRegion(
    val position: PointF,
    val rotate: Int,
    val originSize: PointF,
    val size: PointF,
    val pivot: PointF,
    val color: Int,
    val alpha: Float,
    val data: String?,
)

/** An event of a meta component: when it shows ([method]) and where ([regions]). */
data class MetaEvent(
    val eventId: String,
    val criteria: String,
    val method: MetaEventTime,
    val data: String?,
    val regions: List<MetaEventRegion>,
)

/** A component of a meta track with its events. */
data class MetaComponent(
    val componentId: String,
    val componentType: String,
    val serviceId: String,
    val version: String,
    val visible: Boolean,
    val data: String?,
    val events: List<MetaEvent>,
)
