package app.injection

import app.resources.R

/**
 * Icons and colour of the playback notification (res/drawable/player_ic_*, values/colors_player.xml).
 */
internal object AppResources {
    val IconPlay = R.drawable.player_ic_play
    val IconPause = R.drawable.player_ic_pause
    val IconReplay = R.drawable.player_ic_replay
    val IconClose = R.drawable.player_ic_close
    val IconNotification = R.drawable.ic_notification
    val ColorWhiteBase = R.color.player_white_base
}
