// STAND-IN for the player SDK's core: a source the player can load. [playbackUrl] gives the address
// that the player hands to ExoPlayer.
package com.naver.prismplayer

abstract class Source(
    val title: String?,
) {
    /** The media's address, or null when the source names none. */
    abstract fun playbackUrl(): String?

    open fun meta(): Media.Meta = Media.Meta(title, null, null)

    open fun resource(): Media.Resource = Media.Resource(null)
}
