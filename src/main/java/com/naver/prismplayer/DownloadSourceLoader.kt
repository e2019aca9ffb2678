package com.naver.prismplayer

import android.content.ContentResolver
import download.DownloadType
import app.media.ContentProtection
import media.DownloadSource
import app.media.MediaMeta
import app.media.MediaResource
import player.quality.AudioTrack
import player.quality.VideoTrack
import app.util.MediaFormatUtils
import app.util.StringUtils

/**
 * Loads playable media for previously downloaded content (`DownloadSource`). The loader reconstructs
 * a [Media] instance from the cached metadata and, when the source has a `fallback`, merges it with
 * the media loaded from that fallback.
 */
class DownloadSourceLoader : MediaLoader {

    override fun load(source: MediaSource, param: MediaLoader.LoadParam): fk.K_2<Media> {
        if (source !is DownloadSource) {
            return MediaLoader.error("'${source::class.java.simpleName}' is not supported. Use 'DownloadSource' only.")
        }

        val offlineMedia = buildMediaFromDownload(source, param)
        // Without a fallback, the offline media is returned directly and no merge happens.
        val fallback = source.fallback ?: return fk.K_2.r0(offlineMedia)
        // The fallback load uses saveHistory = false. If it fails, the offline media flows into
        // the merge unchanged.
        return source.loader.load(fallback, param.copy(saveHistory = false))
            .L0 {
                // If loading from the fallback fails, fall back to the offline media
                offlineMedia
            }.t0 { completeMedia ->
                mergeMediaMetadata(completeMedia, offlineMedia)
            }
    }

    /**
     * Constructs an offline [Media] instance purely from the cached download metadata for the
     * provided [source]. No network information is consulted beyond the stored values.
     */
    private fun buildMediaFromDownload(source: DownloadSource, param: MediaLoader.LoadParam): Media {
        // Missing metadata gives a height of 0.
        val maxHeightByNeTwork = source.meta?.height ?: 0

        // A stored local file takes precedence over source.url.
        val streamUrl = source.meta?.file?.let {
            StringUtils.toFileUri(it)
        } ?: StringUtils.toUriFromString(source.url)

        val track = if (source.meta?.type == DownloadType.AUDIO_CLOUD) {
            // A missing trackId is stored as tag -1.
            AudioTrack(id = source.id, tag = source.meta?.trackId ?: -1)
        } else {
            VideoTrack(id = source.id, height = maxHeightByNeTwork)
        }

        return Media(
            mediaGroups = MediaFormatUtils.toMediaGroups(
                MediaEntry(
                    uri = streamUrl,
                    track = track,
                    captions = source.meta?.subtitle,
                    drmSessions = source.meta?.drm
                )
            ),
            resource = source.meta?.resource,
            meta = MediaMeta(
                id = source.id,
                sourceId = source.id,
                title = source.title,
            ),
            mediaResource = MediaResource(source.meta?.url),
            protection = ContentProtection(hasOfflineLicense = !source.meta?.drm.isNullOrEmpty()),
            loadOptions = param.loadOptions
        )
    }

    /**
     * Selectively merges metadata from the [offlineMedia] into the [completeMedia] to keep the final
     * representation aligned with local cache metadata.
     */
    private fun mergeMediaMetadata(completeMedia: Media, offlineMedia: Media): Media {
        // Equal media means the fallback failed and the offline media came through, so there is
        // nothing to merge.
        if (completeMedia == offlineMedia) return completeMedia

        return completeMedia.toBuilder().apply {
            // The id and extras always come from the offline media.
            mediaId = offlineMedia.mediaId
            extras = offlineMedia.extras

            val offlineResourceUri = offlineMedia.mediaResource.uri
            // The fallback's resource URI is replaced only by a file: URI whose file exists.
            // Otherwise the fallback's URI stays.
            if (offlineResourceUri != null &&
                offlineResourceUri.scheme == ContentResolver.SCHEME_FILE &&
                L2.g_2.a(offlineResourceUri).exists()
            ) {
                mediaResource = completeMedia.mediaResource.copy(uri = offlineResourceUri)
            }
        }.build()
    }

    companion object {
        /** Log tag used by the download source loader. */
        const val TAG: String = "DownloadSourceLoader"
    }
}
