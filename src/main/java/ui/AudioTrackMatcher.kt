/*
 * Predicate that accepts a media entry only when its track id equals the stored audio track's id,
 * compared with Kotlin ==.
 */
package ui

import com.naver.prismplayer.MediaEntry
import player.quality.AudioTrack

internal class AudioTrackMatcher(
    private val audioTrack: AudioTrack
) : (MediaEntry)->Boolean by {
    it.track.id == audioTrack.id
}
