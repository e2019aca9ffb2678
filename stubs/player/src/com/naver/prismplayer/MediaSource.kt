// STAND-IN for the player SDK's core: a source given by its address.
package com.naver.prismplayer

import android.net.Uri
import app.media.MediaDimension

open class MediaSource(
    val id: String,
    val url: String?,
    val payload: Any?,
    val extras: Map<String, Any>,
    title: String?,
    val thumbnailUrl: String?,
    val posterUrl: String?,
) : Source(title) {
    var mediaDimension: MediaDimension = MediaDimension()
    var resolution: Int = 0
    var live: Boolean = false

    override fun playbackUrl(): String? = url

    override fun resource() = Media.Resource(thumbnailUrl?.let(Uri::parse))
}
