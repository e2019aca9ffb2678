/*
 * Holds a player's visible state as a value, built from a live Player2 by fromPlayer. Equality,
 * hashing and toString use only the eight constructor fields. The extras Bundle and the scale mode
 * stored in it are left out, so two snapshots that differ only in scale mode are equal.
 */
package ui

import ad.AdInfo
import android.os.Bundle
import app.media.MediaText

data class PlayerSnapshot @JvmOverloads constructor(
    val state: Player2.PlayerState = Player2.PlayerState.IDLE,
    val playWhenReady: Boolean = false,
    val position: Long = 0,
    val isPlayingAd: Boolean = false,
    val adInfo: AdInfo? = null,
    val mediaText: MediaText? = null,
    val resolution: Int = 0,
    val playbackSpeed: Int = 100
) {
    var extras = Bundle()

    /**
     * Stored in extras under SCALE_MODE_KEY and read as 0 when unset. Because extras is a var,
     * assigning a new Bundle drops the stored mode.
     */
    var playerScaleMode: Int
        get() {
            return extras.getInt(SCALE_MODE_KEY, 0)
        }
        set(value) {
            extras.putInt(SCALE_MODE_KEY, value)
        }

    /**
     * Checks the same eight fields that hashCode mixes, so equal snapshots always have equal
     * hashes.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is PlayerSnapshot -> {
                false
            }
            else -> {

                if (this.state != other.state)
                    false
                else if (this.playWhenReady != other.playWhenReady)
                    false
                else if (this.position != other.position)
                    false
                else if (this.isPlayingAd != other.isPlayingAd)
                    false
                else if (this.adInfo != other.adInfo)
                    false
                else if (this.mediaText != other.mediaText)
                    false
                else if (this.resolution != other.resolution)
                    false
                else if (this.playbackSpeed != other.playbackSpeed)
                    false
                else
                    true
            }
        }
    }

    /**
     * Mixes the fields with a multiplier of 31. A null adInfo or mediaText adds 0, and the Int
     * fields are added without hashing.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + playWhenReady.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + isPlayingAd.hashCode()
        result = 31 * result + (adInfo?.hashCode() ?: 0)
        result = 31 * result + (mediaText?.hashCode() ?: 0)
        result = 31 * result + resolution
        result = 31 * result + playbackSpeed
        return result
    }

    /**
     * Prints the prefix Snapshot, not the class name, and leaves out extras.
     */
    override fun toString(): String {
        return "Snapshot(state=$state, playWhenReady=$playWhenReady, position=$position, isPlayingAd=$isPlayingAd, " +
                "adInfo=$adInfo, mediaText=$mediaText, resolution=$resolution, playbackSpeed=$playbackSpeed)"
    }

    companion object {
        const val SCALE_MODE_KEY = "playerScaleMode"
        const val TIMEOUT_MS = 5000L

        /**
         * A snapshot built from defaults: IDLE, not playing, position 0, resolution 0, speed 100.
         */
        @JvmField
        val EMPTY = PlayerSnapshot()

        /**
         * 플레이어의 현재 상태로 스냅샷을 만든다.
         * 광고 재생 중이 아니고 남은 시간이 [thresholdMs] 보다 짧으면 position은 0으로 기록한다.
         *
         * @param player 플레이어 객체
         * @return 현재 플레이어 상태값
         */
        @JvmStatic
        @JvmOverloads
        fun fromPlayer(player: Player2, thresholdMs: Long = 0L): PlayerSnapshot {
            with(player) {
                // Inside with(player), each name on the right reads the player's property, so
                // every local holds one read of that property.
                val state = state
                val playWhenReady = playWhenReady
                // Live media and ads always keep currentPosition; other media keep it only if the
                // remaining time is at least thresholdMs. For example, with duration 60000,
                // position 58000 and threshold 5000, the remaining 2000 is less than 5000, so 0 is
                // recorded. With the default threshold of 0, the position is kept whenever the
                // remaining time is not negative.
                val position =
                    if (currentMedia?.mediaMeta?.isLive == true || isPlayingAd || duration - currentPosition >= thresholdMs)
                        currentPosition
                    else
                        0L
                val isPlayingAd = isPlayingAd
                val adInfo = adInfo
                val mediaText = mediaText
                // With no selected track, resolution is 0.
                val resolution = selectedTrack?.resolution ?: 0
                val playbackSpeed = playbackSpeed
                return PlayerSnapshot(
                    state,
                    playWhenReady,
                    position,
                    isPlayingAd,
                    adInfo,
                    mediaText,
                    resolution,
                    playbackSpeed
                )
            }
        }
    }
}
