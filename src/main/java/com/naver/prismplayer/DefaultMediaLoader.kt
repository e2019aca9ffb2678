/*
 * Chooses a loader from the runtime type of the media source, then runs it through
 * LoaderDispatcher to produce the result. Several of the loaders are given this instance, so they
 * hold a reference to whatever subclass was used.
 */
package com.naver.prismplayer

import fk.K_2
import media.DownloadMediaSource
import media.ImageMediaSource
import media.LocalMediaSource
import media.MssMediaSource
import media.ProgressiveMediaSource
import media.SchedulingMediaSource
import app.media.SecureMediaSource
import media.SmoothStreamingSource
import app.media.StreamSource
import media.TextMediaSource
import app.media.WrappedMediaSource

open class DefaultMediaLoader : MediaLoader {

    override fun load(source: MediaSource, param: MediaLoader.LoadParam): K_2<Media> {
        // Branches are checked from top to bottom, so a source that matches more than one type
        // goes to the first one listed. Reordering them changes which loader runs.
        val loader = when (source) {
            is LocalMediaSource -> LocalMediaLoader()

            is DownloadMediaSource -> DownloadSourceLoader()

            is SecureMediaSource -> SecureVodSourceLoader()

            is ProgressiveMediaSource -> ProgressiveMediaLoader(this@DefaultMediaLoader)

            is WrappedMediaSource -> RtmpMediaLoader(this@DefaultMediaLoader)

            is SmoothStreamingSource -> SmoothStreamingLoader()

            is MssMediaSource -> MssMediaLoader(this@DefaultMediaLoader)

            is ImageMediaSource -> ImageMediaLoader(this@DefaultMediaLoader)

            is SchedulingMediaSource -> SchedulingSourceLoader(this@DefaultMediaLoader)

            is StreamSource -> AudioMediaLoader()

            is TextMediaSource -> TextMediaLoader()

            else -> when (StreamProtocol.from(source.uri)) {
                // Sources of none of the listed types are routed by their URI. An unrecognised
                // protocol gets FallbackMediaLoader, and any other protocol gets UriSourceLoader.
                StreamProtocol.UNKNOWN -> FallbackMediaLoader()

                else -> UriSourceLoader()
            }
        }

        // A new loader and dispatcher are created for each call, and nothing is kept between
        // loads.
        return LoaderDispatcher(loader).load(source, param)
    }
}
