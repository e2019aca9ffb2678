/*
 * Orders tracks by ascending resolution. Every element must be a LegacyVideoTrack, or compare
 * throws ClassCastException.
 */
package ui

import player.quality.LegacyVideoTrack
import java.util.Comparator

/**
 * 트랙을 resolution 기준으로 정렬하는 Comparator
 */
class StreamComparator<T : Any> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val vt1 = o1 as LegacyVideoTrack
        val vt2 = o2 as LegacyVideoTrack
        return compareValues(vt1.resolution, vt2.resolution)
    }
}
