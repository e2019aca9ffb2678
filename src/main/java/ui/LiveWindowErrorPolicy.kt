/*
 * Turns playback errors whose cause chain includes a BehindLiveWindowException into a result
 * carrying a reason extra, and returns null for any other error. For videos taller than 1080
 * pixels, the result also carries a maximum-resolution value of 1080.
 */
package ui

import media.BehindLiveWindowException

class LiveWindowErrorPolicy : ErrorHandler {
    override fun onError(e: Throwable, errorCode: Int, elapsedMs: Long, player: Player): ErrorHandler.ErrorResult? {
        // The matcher is passed as the predicate, and any non-null cause found counts as a match.
        return if (e.findCause(BehindLiveWindowMatcher) != null) {
            // Above 1080p, also ask for the resolution to be capped before retrying
            if (player.videoFormat.height > 1080) {
                ErrorHandler.FACTORY.ErrorResultOnPassedExtra(
                    extra = mapOf(
                        "DOWNGRADE_MAX_RESOLUTION" to 1080,
                        "EI_EXTRA_REASON" to BEHIND_LIVE_WINDOW_REASON
                    )
                )
            } else {
                // Taller than 1080 is strict, so a 2160p stream gets both keys while a stream of
                // exactly 1080 lands here with only the reason.
                ErrorHandler.FACTORY.ErrorResultOnPassedExtra(
                    extra = mapOf(
                        "EI_EXTRA_REASON" to BEHIND_LIVE_WINDOW_REASON
                    )
                )
            }
        } else {
            null
        }
    }

    companion object {
        const val BEHIND_LIVE_WINDOW_REASON = "BEHIND_LIVE_WINDOW"
    }

    /**
     * Uses an `is` check, so subclasses of BehindLiveWindowException also match.
     */
    object BehindLiveWindowMatcher : (Throwable) -> Boolean {
        override fun invoke(it: Throwable): Boolean {
            return it is BehindLiveWindowException
        }
    }
}
