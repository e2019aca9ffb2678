// STAND-IN for the player SDK's core: the base of a track (video, audio) the player lists.
package player.quality

open class MediaFormat(
    val id: String,
    val index: Int = 0,
    val label: String = "",
    val bitrate: Int = 0,
    val auto: Boolean = false,
    val mimeType: String? = null,
    val codecs: String? = null,
    val metadata: String? = null,
    extras: Map<String, Any> = emptyMap(),
) {
    val extras: MutableMap<String, Any> = LinkedHashMap(extras)

    open fun toBuilder(): Builder = Builder(id, index, label, bitrate, auto, mimeType, codecs, metadata, extras)

    override fun equals(other: Any?): Boolean =
        other is MediaFormat && id == other.id && index == other.index && label == other.label &&
            bitrate == other.bitrate && auto == other.auto && mimeType == other.mimeType && codecs == other.codecs

    override fun hashCode(): Int = listOf(id, index, label, bitrate, auto, mimeType, codecs).hashCode()

    override fun toString(): String = "id=$id, index=$index, label=$label, bitrate=$bitrate, auto=$auto, mimeType=$mimeType, codecs=$codecs"

    open class Builder() {
        var id: String = ""
        var index: Int = 0
        var label: String = ""
        var bitrate: Int = 0
        var auto: Boolean = false
        var mimeType: String? = null
        var codecs: String? = null
        var metadata: String? = null
        var extras: Map<String, Any> = emptyMap()

        constructor(
            id: String, index: Int, label: String, bitrate: Int, auto: Boolean,
            mimeType: String?, codecs: String?, metadata: String?, extras: Map<String, Any>,
        ) : this() {
            this.id = id
            this.index = index
            this.label = label
            this.bitrate = bitrate
            this.auto = auto
            this.mimeType = mimeType
            this.codecs = codecs
            this.metadata = metadata
            this.extras = extras
        }

        open fun build(): MediaFormat = MediaFormat(id, index, label, bitrate, auto, mimeType, codecs, metadata, extras)
    }
}

/** Rounds a resolution above 150 down to a multiple of ten (1088 -> 1080). */
fun roundResolution(value: Int): Int = if (value > 150) value - value % 10 else value

/** The best score of a track match. */
const val MAX_SCORE = 100
