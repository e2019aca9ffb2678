/*
 * Chainable PlayerController extensions that attach a configured component and return the same
 * controller; the deprecated name just delegates to deepPauseOnBackgroundLive.
 */
package app.util

import com.naver.prismplayer.PlayerController
import playback.Player2

/**
 * 백그라운드에서 일정시간 지나면 deep pause 하도록 함
 */
fun PlayerController.deepPauseOnBackgroundLive(afterMs: Long = 10_000L): PlayerController {
    attach(DeepPauseTimeout(afterMs))
    return this
}

fun PlayerController.pauseWithCallback(afterMs: Long = 200, callback: (Player2, Boolean, Any?) -> Any): PlayerController {
    // afterMs defaults to 200 here, against 10000 for the deep-pause variants.
    attach(AnalyticsLocals(afterMs, callback))
    return this
}

@Deprecated("use deepPauseOnBackgroundLive", ReplaceWith("deepPauseOnBackgroundLive(afterMs)"))
fun PlayerController.deepPauseOnBackground(afterMs: Long = 10_000L): PlayerController = deepPauseOnBackgroundLive(afterMs)
