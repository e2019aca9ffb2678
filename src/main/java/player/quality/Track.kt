/*
 * Groups top-level helpers for track handling. getTrackType sorts a MediaFormat into 0 for video,
 * 1 for audio, 2 for LogType and -1 for anything else, the same keys that createMimeTypeMap uses.
 * Other helpers round resolutions, log track lists and turn LogType entries into MediaText items.
 */
package player.quality

import app.logging.nelo2.Logger
import app.media.MediaText
import app.text.TextCodec
import app.util.LocaleCompat
import app.util.MediaFormatUtils

const val MAX_SCORE = 100

fun VideoTrack.hasP2pPath(): Boolean = extras.containsKey("p2pPathUrlEncoding") || extras.containsKey("p2pPath")

/**
 * With auto set, the result is an AudioTrack with index 0. Otherwise it is a VideoTrack with
 * resolution 0, so its auto default is also true. In both cases the index argument only feeds the
 * id.
 */
fun createTrack(index: Int, auto: Boolean = false): MediaFormat = when {
    auto -> AudioTrack(MediaFormatUtils.formatAutoLabel(index, true), index = 0, displayName = "AUTO", auto = true)
    else -> VideoTrack(MediaFormatUtils.label(index), width = 0, height = 0, resolution = 0, displayName = "AUTO")
}

fun Int.toCheckMark() : String {
    return when (this) {
        0 -> "[ ]"
        1 -> "[-]"
        2 -> "[X]"
        else -> "[ ]"
    }
}

fun MediaFormat.getTrackType(): Int {
    return when (this) {
        is VideoTrack -> 0
        is AudioTrack -> 1
        is LogType -> 2
        else -> -1
    }
}

/**
 * Values above 150 lose their last digit, e.g. 1088 becomes 1080 and 719 becomes 710. Values of
 * 150 or less, including negatives, come back unchanged.
 */
fun roundResolution(value: Int): Int {
    if (value > 150) {
        return value - (value % 10)
    }
    return value
}

/**
 * Null and empty lists both log a single "[]" line. Otherwise it logs an opening line, one line
 * per track and a closing bracket, all at error level.
 */
fun printTracks(tracks: List<MediaFormat>?, logTag: String, indent: String = " ", key: String = "") {
    if (tracks == null || tracks.size == 0) {
        Logger.e(logTag, "$key $indent[]")
        return
    }
    Logger.e(logTag, "$key [")
    for (track in tracks) {
        Logger.e(logTag, "$indent$track")
    }
    Logger.e(logTag, "]")
}

fun createMimeTypeMap(
    video: String?,
    audio: String?,
    subtitle: String? = null,
    metadata: String? = null): Map<Int, String?> = mapOf(
    0 to video,
    1 to audio,
    2 to subtitle,
    3 to metadata
)

fun LogType.toTrackInfo(): MediaText = MediaText(
    type = TextCodec.find(id).mimeType ?: id,
    label = language?.let { LocaleCompat.toDisplayName(it) },
    provider = label,
    format = mimeType
)

/**
 * Keeps only entries whose TextCodec priority equals -2, in their original order.
 */
fun List<LogType>.toTrackInfoList(): List<MediaText> = asSequence()
    .filter { TextCodec.find(it.id).priority == -2 }
    .map { it.toTrackInfo() }
    .toList()
