package com.naver.prismplayer

import android.net.Uri
import app.media.ContentProtection
import media.DrmInfo
import app.media.DrmType
import app.media.MediaMeta
import app.media.SecureMediaSource
import player.quality.VideoTrack
import app.util.MediaFormatUtils

/**
 * Converts secure VOD metadata into a playable [Media] object. Secure VOD streams rely on an
 * application-provided key so the loader exposes it through the stream's DRM info instead of
 * fetching anything over the network.
 */
class SecureVodSourceLoader : MediaLoader {

    override fun load(source: MediaSource, param: MediaLoader.LoadParam): fk.K_2<Media> {
        // Any other source type yields an error without a message.
        if (source !is SecureMediaSource) {
            return MediaLoader.error()
        }

        val uri = Uri.parse(source.url)

        val media = Media(
            mediaGroups = MediaFormatUtils.toMediaGroups(
                MediaEntry(
                    uri = uri,
                    track = VideoTrack(
                        id = source.id,
                        height = source.keyType,
                    ),
                    drmSessions = listOf(
                        DrmInfo(
                            DrmType.SECURE_VOD,
                            keyId = source.secureKey
                        )
                    )
                )
            ),
            meta = MediaMeta(
                id = source.id,
                sourceId = source.id,
                title = source.title,
            ),
            protection = ContentProtection(
                hasOfflineLicense = true
            ),
            loadOptions = param.loadOptions,
        )
        // The media is built synchronously and returned as an already-completed result.
        return fk.K_2.r0(media)
    }
}
