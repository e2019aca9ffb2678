/*
 * Passes every load on to baseLoader. A ScheduledMediaSource is first run through its own
 * transform and passed to d1 with a scheduler before baseLoader is called in b0. That scheduler is
 * built from the source's looper when one is set, or from Jk.b_2.d() otherwise. Other sources go
 * straight to baseLoader.
 */
package com.naver.prismplayer

import fk.K_2
import media.ScheduledMediaSource

internal class SchedulingSourceLoader(
    private val baseLoader: MediaLoader
) : MediaLoader {

    override fun load(source: MediaSource, param: MediaLoader.LoadParam): K_2<Media> {
        return if (source is ScheduledMediaSource) {
            val scheduler = source.looper?.let {
                ik.a_2.a(it)
            } ?: Jk.b_2.d();
            K_2.r0(source)
                .t0(SourceTransformMapper(source))
                .d1(scheduler)
                .b0 {
                    baseLoader.load(it, param)
                }
        } else {
            baseLoader.load(source, param)
        }
    }

    private class SourceTransformMapper(private val source: MediaSource) : (ScheduledMediaSource) -> MediaSource {
        override fun invoke(scheduledSource: ScheduledMediaSource): MediaSource {
            // The mapped value is the same object as source, so transform receives the source
            // itself as its argument.
            return (source as ScheduledMediaSource).transform(scheduledSource)
        }
    }
}
