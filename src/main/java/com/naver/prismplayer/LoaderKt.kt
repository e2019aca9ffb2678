/*
 * Loads a MediaSource through the global Prism loader and resolves a Media by loading and applying
 * a streaming manifest through TellaNo. resolve checks its cases in order and takes the first that
 * matches: media with children, P2P-capable HLS, plain HLS, then DASH; otherwise no manifest is
 * loaded. Each resolver follows the same steps: skip media that has children, find the first
 * supported stream of its protocol together with its index, load the manifest from that stream's
 * uri, then apply it to the media with the entry, index and response headers.
 */
package com.naver.prismplayer

import tellano.TellaNo
import fk.K_2
import ui.Prism
import utils.findOrNull
import utils.findWithIndex
import utils.ioToMain

/**
 * Uses the loader of the shared Prism instance, with LoadParam.DEFAULT unless a param is given.
 */
fun MediaSource.fetchSource(param: MediaLoader.LoadParam = MediaLoader.LoadParam.DEFAULT): K_2<Media> {
    return Prism.getInstance().loader.load(this, param)
}

fun Media.resolve(): K_2<Media> {
    val media = this
    return when {
        // Media that already has children is never resolved further; each resolver repeats this
        // check so it can also be called directly.
        media.children?.isNotEmpty() == true -> K_2.r0(media)
        // The P2P path needs a p2pConfig, LoadOption.P2P enabled and a supported HLS stream that
        // supports P2P; with P2P disabled, an HLS stream falls through to resolveHls.
        media.playbackConfig.p2pConfig != null && LoadOption.P2P.isEnabled && media.streams.findOrNull {
            it.supportsP2p && it.mediaFormat.isSupported && it.protocol == StreamProtocol.HLS
        } != null -> resolveLiveHls(media)
        // HLS is checked before DASH, so media offering both is resolved as HLS.
        media.streams.findWithIndex {
            it.mediaFormat.isSupported && it.protocol == StreamProtocol.HLS
        } != null -> media.resolveHls()
        media.streams.findWithIndex {
            it.mediaFormat.isSupported && it.protocol == StreamProtocol.DASH
        } != null -> media.resolveDash()
        else -> K_2.r0(media)
    }
}

fun Media.resolveDash(): K_2<Media> {
    val media = this
    return if (media.children?.isNotEmpty() == true) {
        K_2.r0(media)
    } else {
        // Request headers are sent only for media that is neither local nor live; for local or
        // live media null is passed instead.
        media.streams.findWithIndex {
            it.mediaFormat.isSupported && it.protocol == StreamProtocol.DASH
        }?.let { (entry, index) ->
            TellaNo.loadDashManifest(
                entry.uri,
                if (media.isLocal || media.isLive) null else media.request.headers,
                media.isLive,
                media.loadConfig,
                entry.params,
                media.networkConfig,
                media.extras
            ).t0 { (manifest, respHeaders) ->
                TellaNo.applyDashManifest(
                    media,
                    manifest!!,
                    entry,
                    index,
                    respHeaders
                )
            }.M0(media).ioToMain()
        } ?: K_2.r0(media)
    }
}

fun Media.resolveHls(): K_2<Media> {
    val media = this
    return if (media.children?.isNotEmpty() == true) {
        K_2.r0(media)
    } else {
        media.streams.findWithIndex {
            it.mediaFormat.isSupported && it.protocol == StreamProtocol.HLS
        }?.let { (entry, index) ->
            TellaNo.loadHlsManifest(
                entry.uri,
                if (media.isLocal || media.isLive) null else media.request.headers,
                media.isLive,
                media.loadConfig,
                entry.params,
                media.networkConfig,
                media.extras
            ).t0 { (manifest, respHeaders) ->
                TellaNo.applyHlsManifest(media, manifest!!, entry, index, respHeaders)
            }.M0(media).ioToMain()
        } ?: K_2.r0(media)
    }
}

/**
 * Differs from resolveHls only by also requiring supportsP2p, so for streams [HLS without P2P, HLS
 * with P2P] this picks index 1 where resolveHls would pick index 0.
 */
private fun resolveLiveHls(media: Media): K_2<Media> {
    return if (media.children?.isNotEmpty() == true) {
        K_2.r0(media)
    } else {
        media.streams.findWithIndex {
            it.supportsP2p && it.mediaFormat.isSupported && it.protocol == StreamProtocol.HLS
        }?.let { (entry, index) ->
            TellaNo.loadHlsManifest(
                entry.uri,
                if (media.isLocal || media.isLive) null else media.request.headers,
                media.isLive,
                media.loadConfig,
                entry.params,
                media.networkConfig,
                media.extras
            ).t0 { (manifest, respHeaders) ->
                TellaNo.applyHlsManifest(media, manifest!!, entry, index, respHeaders)
            }.M0(media).ioToMain()
        } ?: K_2.r0(media)
    }
}
