/*
 * Builds metadata objects and formats times for display. createFrame picks a frame class by owner,
 * ignoring case, and falls back to a plain PrivFrame. privInfo collects id and data pairs from
 * frames. Each time prints in a readable form followed by the raw number in parentheses.
 */
package app.metadata

import app.util.toReadableTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun createMetadata(type: String, payload: Any? = null, data: ByteArray? = null): Metadata = MetadataEntry(type, payload, data)

fun createFrame(owner: String, data: ByteArray): PrivFrame {
    return when {
        owner.equals(TimestampFrame.OWNER, ignoreCase = true) -> TimestampFrame(data)
        owner.equals("live.metadata", ignoreCase = true) -> LiveMetadataFrame(data)
        else -> PrivFrame(owner, data)
    }
}

// Pairs of frame id and data for every frame that carries data, or null if there are none
fun List<Metadata>.privInfo(): List<Pair<String, ByteArray>>? {
    return mapNotNull { if (it is Frame && it.data != null) it.id to it.data!! else null }
        .takeIf { it.isNotEmpty() }
}

private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

fun formatDateTime(value: Long) : String {
    // For example, 0 prints the epoch instant in the JVM default time zone, followed by "(0)".
    return "${dateFormat.format(Date(value))} (${value})"
}

fun formatTicks(pts: Long) : String {
    return "${pts.toReadableTime()} (${pts})"
}

fun Long.formatPts() = formatTicks(this)
fun Long.formatUtc() = formatDateTime(this)
