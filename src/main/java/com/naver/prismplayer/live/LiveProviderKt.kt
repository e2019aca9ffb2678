/*
 * Wrappers that send player binding and quality changes through command under fixed action keys.
 */
package com.naver.prismplayer.live

import ui.Player2 as StreamPlayer

fun LiveProvider.bindPlayer(player: StreamPlayer) {
    command(LiveProvider.ACTION_BIND_PLAYER, player)
}

fun LiveProvider.setQuality(quality: String) {
    command(LiveProvider.ACTION_SET_QUALITY, quality)
}
