/*
 * Turns an AudioSource into a Media by one of two request paths. When cloudParams is set, a token
 * is requested first and the built AudioRequest goes to AudioRequestFetcher. Otherwise the legacy
 * path requests an audio manifest, may pair it with a synced play-history position, and converts
 * the pair with loadMedia. Any other MediaSource type yields MediaLoader.error().
 */
package com.naver.prismplayer

import app.logging.nelo2.Logger
import media.getInitialPosition
import util.Trace
import util.ioToMain
import com.naver.prismplayer.api.AudioInfoUri
import com.naver.prismplayer.api.audioplatform.AudioCloud2
import com.naver.prismplayer.api.audioplatform.DrmAudioPlayParams
import com.naver.prismplayer.api.audioplatform.loadMedia
import com.naver.prismplayer.api.headerOf
import com.naver.prismplayer.api.requestAudioHistoryPositionMs
import com.naver.prismplayer.api.requestAudioManifest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import ui.ErrorCode2
import ui.createPlayerError

class AudioSourceLoader : MediaLoader {
    companion object {
        const val TAG = "AudioSourceLoader"
    }

    override fun load(source: MediaSource, param: MediaLoader.LoadParam): Single<Media> {
        if (source !is AudioSource) {
            // Non-audio sources get an error Single rather than an exception, so callers always
            // receive a Single.
            return MediaLoader.error()
        }

        return if (source.cloudParams != null) {
            // AudioCloud 2.0
            loadWithToken(source, param)
        } else {
            loadLegacy(source, param)
        }
    }

    /**
     * Precondition: source.cloudParams must be non-null, or the !! below throws; load checks this
     * before calling. drmType is set only when cloudParams is a DrmAudioPlayParams and is null
     * otherwise.
     */
    fun loadWithToken(
        source: AudioSource,
        param: MediaLoader.LoadParam
    ): Single<Media> = AudioCloud2.requestToken(source.id, source.cloudParams!!, source.stage)
        .flatMap { token ->
            AudioRequestFetcher().fetch(
                AudioRequest(id = source.id,
                             langId = source.contentId,
                             token = token,
                             cpNo = source.cpNo,
                             stg = source.stg,
                             cpContentId = source.cpContentId,
                             playHistory = source.playHistory,
                             analytics = source.analytics,
                             stage = source.stage,
                             priority = source.priority,
                             drmType = (source.cloudParams as? DrmAudioPlayParams)?.drmType),
                param)
        }

    @Deprecated("AudioCloud 2.0 \uc0ac\uc6a9.")
    @Suppress("DEPRECATION")
    fun loadLegacy(
        source: AudioSource,
        param: MediaLoader.LoadParam
    ): Single<Media> {
        val header = source.contentId.let(::headerOf)
        val stage = source.stage
        val audioInfoUri = AudioInfoUri.uriOf(stage)
        val id = source.id
        val baseUri = audioInfoUri.uri
        val uri = audioInfoUri.uriString
        val contentId = source.contentId
        val region = source.region
        val requestTimeout = source.analytics?.extraValue
        val audioInfoSingle = requestAudioManifest(
            id,
            baseUri,
            uri,
            contentId,
            region,
            requestTimeout,
            headers = header
        ).map {
            // A response with no result ends the Single with a player error that carries the
            // response message, so loadMedia never sees a null manifest.
            if (it.result == null) {
                throw ErrorCode2.ErrorGroup3000.DEFAULT.createPlayerError("'AudioInfo' must not be null. ${it.message}")
            }
            // Pairs the manifest with the source's own initial position; the history branch below
            // may replace this second value.
            it.result to source.getInitialPosition()
        }.subscribeOn(Schedulers.io())

        // Start from the synced play history position instead of the initial position
        val initAudioInfoSingle = if (source.playHistory != null && source.playHistory.startBySyncPosition && source.getInitialPosition() <= 0) {
            // History is used only when playHistory exists, startBySyncPosition is true and the
            // initial position is not positive. For example, an initial position of 0 fetches the
            // history position, while 30000 keeps 30000. The manifest and history requests each
            // subscribe on io, and zipWith fails if either one fails.
            source.playHistory.run {
                audioInfoSingle.zipWith(requestAudioHistoryPositionMs(audioInfoUri.uri, audioInfoUri.uriString, contentsId, playHistoryId).subscribeOn(Schedulers.io())) { audioInfo, historyPositionMS ->
                    audioInfo.first to historyPositionMS
                }
            }
        } else {
            audioInfoSingle
        }

        return ioToMain(initAudioInfoSingle.map { (audioInfo, initialPositionMs) ->
            Trace.Default.tracer.begin("`AudioSource` to `Media`")
            // Runs once per successful load, after whichever position source was chosen, so the
            // logged position is the one passed to loadMedia.
            Logger.e(TAG, "load : audioInfo = $audioInfo initialPositionMs = $initialPositionMs")
            loadMedia(audioInfo, source, audioInfoUri, initialPositionMs, param.loadOptions)
        }).doOnSuccess {
            Trace.Default.tracer.end("'AudioSource' to Media")
        }
    }
}
