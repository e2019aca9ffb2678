/*
 * Reacts to live traffic signals by calling setPosition on the player with the given value.
 * Returning to normal passes -1. Required throttling may first switch the video track.
 * Peer-network playback skips both throttling paths. DEFAULT is a shared instance.
 */
package com.naver.prismplayer.live

import player.quality.VideoTrack
import ui.Player2
import ui.findSelectedVideoGroup
import ui.isPeerNetworkPlayback
import ui.setPosition

/**
 * 라이브 재생 시의 기본 트래픽 핸들러
 */
class DefaultLiveTrafficStrategy : LiveTrafficStrategy {
    override fun onBackToNormal(player: Player2) {
        player.setPosition(-1)
    }

    override fun onThrottlingRecommended(player: Player2, value: Long) {
        // 피어 네트워크를 통한 재생에서는 수행하지 않습니다.
        if (player.isPeerNetworkPlayback) return

        player.setPosition(value)
    }

    override fun onThrottlingRequired(player: Player2, value: Long) {
        // 피어 네트워크를 통한 재생에서는 수행하지 않습니다.
        if (player.isPeerNetworkPlayback) return

        if (player.videoFormat?.isEmpty == false) {
            var currentTrack: VideoTrack? = null
            // A selectable track wins. Only when the group is missing or no track is selectable
            // does it take the highest bitrate at or below value, e.g. tracks of 800 and 1500 with
            // value 1000 pick 800.
            player.findSelectedVideoGroup()?.tracks
                ?.firstOrNull { it.isSelectable }
                ?.let { currentTrack = it } ?: run {
                player.findSelectedVideoGroup()?.tracks
                    ?.filter { it.bitrate <= value }
                    ?.maxByOrNull { it.bitrate }
                    ?.let { currentTrack = it }
            }
            if (currentTrack != null) { // 변경할 대상이 있다면 변경합니다.
                player.setVideoTrack(currentTrack)
            }
        }

        player.setPosition(value)
    }

    companion object {
        val DEFAULT = DefaultLiveTrafficStrategy()
    }

}
