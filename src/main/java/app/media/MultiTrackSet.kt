/*
 * Groups tracks under a URL template; hasMultiTracks is false if empty.
 */
package app.media

data class MultiTrackSet(val mediaUrlTemplate: String, val multiTracks: List<MultiTrack>) {
    fun hasMultiTracks(): Boolean = multiTracks.isNotEmpty()
}
