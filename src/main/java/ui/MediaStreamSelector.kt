/*
 * Extension functions that pick a video track from a collection by how closely it matches a
 * reference track or a requested size. Each sorts the candidates by a distance measure and takes
 * the first. Each returns null for an empty collection, and closestTrackScore returns an index
 * rather than a track.
 */
package ui

import player.quality.VideoTrack
import kotlin.math.abs

const val DEFAULT_HEIGHT = 720

// Best match score first; ties go to the track whose height is closest to videoTrack's.
fun Collection<VideoTrack>.selectClosestTrack(
    videoTrack: VideoTrack,
    filter: ((VideoTrack) -> Boolean)? = null
): VideoTrack? {
    var tracks = asSequence()
    if (filter != null) {
        tracks = tracks.filter { filter(it) }
    }
    // The arguments are swapped in the first comparator so that a higher matchScore sorts first;
    // scores 3 and 5 put the track scoring 5 ahead.
    return tracks.sortedWith(
        (Comparator { v1: VideoTrack, v2: VideoTrack ->
            compareValues(
                v2.matchScore(videoTrack),
                v1.matchScore(videoTrack)
            )
        })
            .thenComparing { v1: VideoTrack, v2: VideoTrack ->
                compareValues(
                    abs(v1.height - videoTrack.height),
                    abs(v2.height - videoTrack.height)
                )
            }
    ).firstOrNull()
}

// Returns the index of the track whose size is closest to the requested width and/or height.
fun Collection<VideoTrack>.closestTrackScore(width: Int?, height: Int?): Int? {
    // Builds a scorer of (index, main distance, tiebreak). When only one dimension is given, the
    // other's raw value breaks ties, so smaller tracks win. If both are null, h!! throws on a
    // non-empty collection.
    val scoreOf: (Int?, Int?) -> (Int, VideoTrack) -> Triple<Int, Int, Int> = { w, h ->
        when {
            w != null && h != null -> { i, v ->
                Triple(
                    i,
                    abs(v.width - w),
                    abs(v.height - h)
                )
            }
            w != null -> { i, v -> Triple(i, abs(v.width - w), v.height) }
            else -> { i, v -> Triple(i, abs(v.height - h!!), v.width) }
        }
    }
    return if (isEmpty()) null
    else {
        // mapIndexed keeps the iteration index; widths 640 and 1280 with a requested width of 1000
        // give distances 360 and 280, so the result is index 1.
        asSequence().mapIndexed(scoreOf(width, height))
            .sortedWith(
                compareBy({ it.second }, { it.third }))
            .first().first
    }
}

// Int.MAX_VALUE marks a dimension that is unknown or not requested; tracks matching on neither are skipped.
fun Collection<VideoTrack>.findClosestTrack(width: Int, height: Int = 0) =
    if (isEmpty() || width <= 0 && height <= 0) null
    else map {
        Triple(
            it,
            if (width > 0 && it.width > 0) abs(width - it.width) else Int.MAX_VALUE,
            if (height > 0 && it.height > 0) abs(height - it.height) else Int.MAX_VALUE
        )
    }
        .sortedWith(
            compareBy<Triple<VideoTrack, Int, Int>> { it.second }
                .thenBy { it.third }
                .thenByDescending { if (it.second != Int.MAX_VALUE) it.first.width else 0 }
                .thenByDescending { if (it.third != Int.MAX_VALUE) it.first.height else 0 }
        )
        .firstOrNull {
            it.second != Int.MAX_VALUE || it.third != Int.MAX_VALUE
        }?.first
