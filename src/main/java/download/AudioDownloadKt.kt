/*
 * Queues offline audio downloads. Each entry point works out an audio id and download URI, then
 * builds a DownloadMeta holding the target file, sanitized title, cover URI, bitrate and DRM
 * protections. That meta is encoded into a DownloadRequest and handed to DownloadUtil.addDownload
 * under the host's download namespace, and the id is returned. downloadAudio either uses a
 * download token or requests one from AudioCloud2, then parses it into a manifest;
 * downloadAudioSource and downloadAudioByToken forward into it. The deprecated path fetches a
 * legacy manifest and picks the DRM or progressive CDN URL itself.
 */
package download

import android.net.Uri
import app.media.ContentProtection
import app.media.DrmType
import app.util.observeOnIo
import app.util.observeOnMain
import app.util.sanitize
import app.util.toUri
import cache.expiring.DownloadFiles
import com.naver.prismplayer.ApiConfig
import com.naver.prismplayer.AudioRequest
import com.naver.prismplayer.AudioSource
import com.naver.prismplayer.api.audioplatform.AudioCloud2
import com.naver.prismplayer.api.requestAudioManifest
import com.naver.prismplayer.media3.exoplayer.offline.DownloadRequest
import fk.K_2
import offline.DownloadUtil
import ui.ErrorCode2
import ui.createPlayerError

fun DownloadHost.downloadAudio(audioId: String? = null, title: String?, coverUrl: String?, stage: ApiConfig.ApiStage, params: AudioDownloadParams, downloadToken: String? = null): K_2<String> {
    // AudioCloud 2.0 Download Flow
    if (params.minStorageSpacePercentage > 0) {
        setMinStorageSpacePercent(params.minStorageSpacePercentage)
    }

    // A non-empty token wins, so when both a token and audioId are passed, audioId is ignored.
    val downloadTokenSingle = if (downloadToken.isNullOrEmpty()) {
        if (audioId.isNullOrEmpty()) {
            // Raised at call time, before any returned value exists, so callers must catch it
            // directly.
            throw ErrorCode2.codeE.createPlayerError("'audioId' or 'downloadToken' required.")
        }
        AudioCloud2.requestToken(audioId, params, stage)
    } else {
        K_2.r0(downloadToken)
    }

    return downloadTokenSingle
        .observeOnIo()
        .t0(AudioCloud2::parseToken)
        .t0 { manifest ->
            val downloadUri = manifest.audioInfo?.url?.toUri() ?: Uri.EMPTY

            // A missing audioInfo, a missing url and an empty URI all end up as Uri.EMPTY, so this
            // one check covers every case.
            if (downloadUri == Uri.EMPTY) {
                throw IllegalStateException("Failed to get download uri.")
            }

            // Initialize 'DownloadMeta'
            val id = manifest.audioInfo?.audioId

            // The id is read from the manifest, not from the audioId argument, so token-only calls
            // still get an id for the file name and the request.
            if (id.isNullOrEmpty()) {
                throw IllegalStateException("'audioId' must not be empty.")
            }

            val file = DownloadFiles.audioFile(context, id)
            val t = title?.sanitize()

            val encodedCoverUrl = coverUrl?.toUri() ?: Uri.EMPTY
            val coverUri =
                if (params.isDownloadCoverImage)
                    // Only when cover download is requested is the URI passed through
                    // resolveCoverUri; otherwise the remote URI is kept, or Uri.EMPTY when no
                    // cover was given.
                    resolveCoverUri(id, encodedCoverUrl)
                else
                    encodedCoverUrl

            // Converts kbps to bits per second, so 128 becomes 128000; -1 marks an unknown
            // bitrate.
            val bitrate = manifest.audioInfo?.kbps?.toInt()?.times(1000) ?: -1
            // Only WIDEVINE and NCG produce a ContentProtection; any other type, or no drmInfo,
            // leaves the list null.
            val cps = when (val drmType = DrmType.from(manifest.drmInfo?.drmType)) {
                DrmType.WIDEVINE, DrmType.NCG -> {
                    listOf(ContentProtection(
                        type = drmType,
                        licenseUri = manifest.drmInfo?.licenseUrl,
                        drmAuthToken = manifest.drmInfo?.licenseToken,
                    ))
                }
                else -> null
            }

            val meta = DownloadMeta(
                downloadUri = downloadUri,
                file = file,
                title = t,
                coverUri = coverUri,
                bitrate = bitrate,
                contentProtections = cps,
                firebaseProjectId = GetFirebaseTokenUseCase.AUDIO_CLOUD,
            )
            // The request is keyed by the audio id, and it carries the meta encoded by
            // DownloadMetaCodec.
            val request = DownloadRequest.Builder(id, downloadUri)
                .c(DownloadMetaCodec.encode(meta))
                .build()

            // Add download request
            DownloadUtil.addDownload(context, downloadNamespace, request, true)

            // The audio id is the value the caller finally receives.
            id
        }
        .observeOnMain()
}

fun DownloadHost.downloadAudioSource(source: AudioSource, params: AudioDownloadParams): K_2<String> {
    return downloadAudio(source.id, source.title, source.coverUrl, source.stage, params)
}

@Deprecated("AudioCloud 2.0 사용.")
fun DownloadHost.downloadAudioSourceDeferred(source: AudioSource, params: LegacyAudioSourceDownloadParams): K_2<String> {
    return K_2.i0 {
        if (params.minStorageSpacePercentage > 0) {
            setMinStorageSpacePercent(params.minStorageSpacePercentage)
        }

        // Fetch manifest
        val manifest = requestAudioManifest(source.id, params.baseUriValue, params.hmacValue, source.manifestToken, requestHeaders = params.requestHeadersMap, isDownload = true, isDrmAssets = source.isDrm).j()

        // Select uri
        val downloadUri =
            if (source.isDrm) {
                // DRM sources download from the drm CDN URL, and all other sources use the
                // progressive one.
                manifest.result?.drm?.cdnUrl?.toUri()
            } else {
                manifest.result?.progressive?.cdnUrl?.toUri()
            } ?: Uri.EMPTY

        if (downloadUri == Uri.EMPTY) {
            // Throws IllegalStateException with the server's message appended, to help diagnose an
            // empty manifest.
            error("Failed to get download uri. ${manifest.message}")
        }

        // Initialize 'DownloadMeta'
        val id = source.id
        // Unlike the token flow, the id comes straight from the source, not from the manifest.
        val file = DownloadFiles.audioFile(context, id)
        val title = source.title?.sanitize()

        val encodedCoverUrl = source.coverUrl?.toUri() ?: Uri.EMPTY
        val coverUri =
            if (params.isDownloadCoverImage)
                resolveCoverUri(id, encodedCoverUrl)
            else
                encodedCoverUrl

        // Every DRM source is treated as Widevine here, and no license token is stored.
        val contentProtections = if (source.isDrm) {
            val licenseUri = manifest.result?.drm?.license?.url
            listOf(ContentProtection(
                type = DrmType.WIDEVINE,
                licenseUri = licenseUri,
            ))
        } else {
            null
        }
        // No bitrate is passed here, unlike the AudioCloud 2.0 flow.
        val meta = DownloadMeta(
            downloadUri = downloadUri,
            file = file,
            title = title,
            coverUri = coverUri,
            contentProtections = contentProtections,
            firebaseProjectId = GetFirebaseTokenUseCase.AUDIO_CLOUD,
        )
        val request = DownloadRequest.Builder(id, downloadUri)
            .c(DownloadMetaCodec.encode(meta))
            .build()

        // Add download request
        DownloadUtil.addDownload(context, downloadNamespace, request, true)

        id
    }
}

fun DownloadHost.downloadAudioByToken(request: AudioRequest, params: AudioDownloadParams): K_2<String> {
    return when {
        // With a token present, audioId is passed as null, so downloadAudio takes its token
        // branch.
        !request.downloadToken.isNullOrEmpty() -> {
            downloadAudio(null, request.title, request.coverUrl, request.stage, params, request.downloadToken)
        }
        else -> {
            // Otherwise the manifest token is parsed locally to recover the audioId; a failed
            // parse or a missing id yields null, which is passed on to downloadAudio.
            val manifest = AudioCloud2.parseToken(request.manifestToken)
            K_2.r0(manifest?.audioInfo?.audioId)
                .b0 { audioId ->
                    downloadAudio(audioId, request.title, request.coverUrl, request.stage, params)
                }
        }
    }
}
