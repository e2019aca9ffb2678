/*
 * Adapts a player to the time-shift position interface through a weak reference; once the player
 * is collected or released, duration and position read as zero.
 */
package com.naver.prismplayer.live

import player.Player
import java.lang.ref.WeakReference

internal class PlayerPositionProvider(player: Player) : TimeShiftAdjuster.PositionProvider {
    private val playerRef = WeakReference(player)
    private val timeShiftPlayer
        get() = playerRef.get()?.takeIf { !it.isReleased }

    override val duration: Long
        get() = timeShiftPlayer?.duration ?: 0L

    override val position: Long
        get() = timeShiftPlayer?.position ?: 0L
}
