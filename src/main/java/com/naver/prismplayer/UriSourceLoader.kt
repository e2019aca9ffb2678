/*
 * Builds a Media straight from a source URL, with no network request. The URL must map to a known
 * StreamProtocol, and the source id supplies the single video track, the meta id and the title.
 */
package com.naver.prismplayer

import android.net.Uri
import app.media.MediaMeta
import util.createGroups
import fk.K_2
import player.quality.VideoTrack

internal class UriSourceLoader : MediaLoader {
    override fun load(source: MediaSource, param: MediaLoader.LoadParam): K_2<Media> {
        val protocol = StreamProtocol.fromUrl(source.url)
        // URLs whose protocol is not recognised get MediaLoader.error() instead of a Media.
        if (protocol == StreamProtocol.UNKNOWN) {
            return MediaLoader.error()
        }

        val uri = Uri.parse(source.url)
        val videoTrack = VideoTrack(source.id)
        val entry = MediaEntry(uri, videoTrack)
        val trackGroups = createGroups(entry)

        // fileName falls back to an empty string when the URI has no last path segment.
        return K_2.r0(
                Media(trackGroups,
                        meta = MediaMeta(source.id,
                                title = source.id,
                                fileName = uri.lastPathSegment
                                        ?: ""),
                        loadOptions = param.loadOptions))
    }
}
