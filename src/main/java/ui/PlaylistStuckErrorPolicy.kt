/*
 * Turns an error whose cause chain, as searched by findCause, holds a RetryableError with
 * playlistStuck set into a result that carries timeoutMs and playlist-stuck extras; any other
 * error gives null.
 */
package ui

import errors.Errors

class PlaylistStuckErrorPolicy(private val timeoutMs: Long = 3000L) : ErrorHandler {
    object PlaylistStuckPredicate : (Throwable) -> Boolean {
        override fun invoke(throwable: Throwable) = throwable is Errors.RetryableError && throwable.playlistStuck
    }

    override fun onError(e: Throwable, may: Int, exposedRetryCount: Long, player: Player): ErrorHandler.ErrorResult? =
        (e.findCause(PlaylistStuckPredicate))?.let {
            val streamSource = player.mediaStreamSource
            // The first result value is 2 only for a live source with timeShift exactly 0, and 1
            // otherwise, including when there is no stream source.
            val isAd = streamSource?.isLive == true && player.timeShift == 0L

            ErrorHandler.ErrorResult(
                if (isAd) 2 else 1,
                timeoutMs,
                extra = mapOf("ASSERT_PLAYLIST_STUCK" to true, "EI_EXTRA_REASON" to "PLAYLIST_STUCK")
            )
        }
}
