/*
 * Wraps an AdCompositeLoader, handing every member it does not override to that loader, and
 * adjusts the loaded Media using a PlayerSnapshot stored in adBreak. While an ad is playing, or
 * when no snapshot is set, the composite loader's result is returned as is. Otherwise that result
 * goes through AdStartTimeMapper, which rebuilds the media's ad request from the snapshot.
 */
package com.naver.prismplayer

import fk.K_2
import media.AdBreakAware
import media.AdCompositeLoader
import app.media.MediaAdRequest
import ui.PlayerSnapshot

internal class AdMediaLoader @JvmOverloads constructor(
        private val compositeLoader: AdCompositeLoader,
        override var adBreak: PlayerSnapshot? = null
) : AdBreakAware, AdCompositeLoader by compositeLoader {

    override fun load(): K_2<Media> {
        if (isAdPlaying) {
            return compositeLoader.load()
        }
        val snapshot = adBreak

        return if (snapshot != null) {
            compositeLoader.load().t0(AdStartTimeMapper(snapshot))
        } else {
            // The fallback calls compositeLoader.load() only when adBreak was null, so the loader
            // is called once in either case.
            null
        } ?: compositeLoader.load()
    }

    private class AdStartTimeMapper(private val snapshot: PlayerSnapshot) : (Media) -> Media {
        override fun invoke(media: Media): Media {
            // Media is returned unchanged when the snapshot has no adInfo or the media's ad
            // request is null or empty.
            if (snapshot.adInfo != null) {
                val adRequest = media.adRequest
                if (adRequest != null && !adRequest.isEmpty) {
                    // Only adSystem and adUnitParams are carried over from the old request, and
                    // both null slots are cleared.
                    return media.builder()
                        .adRequest(MediaAdRequest(
                                adRequest.adSystem, null, null, if (snapshot.isAd) {
                            // The snapshot's position is used only when the snapshot is an ad;
                            // otherwise 0 is passed. For example, an ad snapshot at position 12000
                            // yields 12000.
                            snapshot.position
                        } else {
                            0
                        }, snapshot.adInfo, adRequest.adUnitParams
                        ))
                        .build()
                }
            }
            return media
        }
    }
}
