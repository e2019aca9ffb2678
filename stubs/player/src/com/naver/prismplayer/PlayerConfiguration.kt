// STAND-IN for the player SDK's core: the player configuration given to ui.Player.Instance at start.
package com.naver.prismplayer

import android.app.Application

abstract class PlayerConfiguration(
    val application: Application,
    val apiVersion: Int,
    val baseUrl: String,
    val token: String? = null,
) {
    /** The factory that makes the players. */
    open fun playerFactory(): VideoPlayerFactory = DefaultVideoPlayerFactory()

    /** Whether the SDK runs under tests (it then keeps no pending work across the app's lifecycle). */
    open val isTestMode: Boolean = false

    /** The language the SDK asks its APIs for (null: the device's). */
    open fun language(): String? = null
}
