/*
 * Predicate that accepts a media entry only when its track id equals the stored video track's id,
 * compared with Kotlin ==.
 */
package ui

import com.naver.prismplayer.MediaEntry
import player.quality.VideoTrack

internal class VideoTrackMatcher(
    private val videoTrack: VideoTrack
) : (MediaEntry)->Boolean by {
    it.track.id == videoTrack.id
}
