/*
 * Builds playback parameters for a media item. create takes its context from the application in
 * the global player config.
 */
package com.naver.prismplayer

import android.content.Context
import ui.PlaybackParams
import ui.Player

open class PrismPlayerFactory : PlaybackParams.ParamsFactory {
    companion object {

        /**
         * 미디어 재생에 적합한 파라미터 생산
         */
        @JvmStatic
        fun buildPlayer(context: Context, media: Media): PlaybackParams {
            return with(PlaybackParams()) {
                // High-bitrate media starts at 1,000,000 and other media at 750,000, while the
                // ceiling comes from the stream info.
                setInitialBitrate(
                        if (media.isHighBitrate())
                            1_000_000L
                        else
                            750_000L
                )
                setMaxBitrate(media.getStreamInfo().getMaxBitrate())

                // 초저지연 설정
                if (media.isLowLatency()) {
                    // Low-latency media buffers between 2000 and 4000 ms and starts or resumes
                    // after 1000 ms. Other media keeps the PlaybackParams defaults.
                    setMinBufferMs(2000)
                    setMaxBufferMs(4000)
                    setBufferForPlaybackMs(1000)
                    setBufferForPlaybackAfterRebufferMs(1000)
                }

                this
            }
        }
    }

    override fun create(media: Media): PlaybackParams {
        return buildPlayer(Player.getConfig().getApplication(), media)
    }
}
