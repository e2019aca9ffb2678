/*
 * Decides whether a playback error is retried, returning a result with the configured position, or
 * null to give up. Limits on retry count, elapsed time and, after the first attempt, network
 * connectivity are checked first. An error found with code 0 is then retried unless its cause is
 * marked non-retryable. Failing that, one found with code 2 is retried only for the
 * stuck-buffering message.
 */
package ui

import codes.ErrorCodes
import datasource.DataSource
import datasource.ErrorCodeException
import errors.Errors
import app.util.NetworkUtils2

internal class StuckBufferRetryPolicy @JvmOverloads constructor(private val position: Long = 0, private val maxRetryCount: Int = Int.MAX_VALUE, private val maxElapsedMs: Long = Long.MAX_VALUE) : ErrorHandler {
    override fun onError(error: Throwable, retryCount: Int, elapsedMs: Long, player: Player): ErrorHandler.Result? {
        // The defaults make count and time effectively unlimited; with retryCount 0 the network
        // check is skipped.
        if (retryCount >= maxRetryCount || elapsedMs >= maxElapsedMs || (retryCount > 0 && !NetworkUtils2.isNetworkConnected(Player2.instance.context))) {
            return null
        }

        val adPlaying = player.currentMediaItem?.isAd == true && player.timeShift == 0L

        // Any match with a non-null cause returns inside this block, so the code-2 lookup runs
        // only when this match or its cause is null.
        findByErrorCode(error, 0)?.cause?.also { cause ->
            (cause as? Errors.RetryableError)?.also {
                // A non-retryable cause ends handling with null; causes that are not
                // RetryableError continue.
                if (!it.retryable) {
                    return null
                }
            }

            // For example, an HTTP status of 503 gives the reason HTTP_STATUS_503; other cause
            // types give no reason.
            val reason = when (cause) {
                is DataSource.HttpStatusException -> "HTTP_STATUS_${cause.statusCode}"
                is ErrorCodeException -> ErrorCodes.describe(cause.errorCode)
                else -> null
            }

            // Type 2 while an ad plays without time shift, type 1 otherwise
            if (!reason.isNullOrEmpty()) {
                return ErrorHandler.Result(
                    type = if (adPlaying) 2 else 1,
                    position = position,
                    extras = mapOf("EI_EXTRA_REASON" to reason)
                )
            }
            // Without a reason, the same type and position are returned with no extras.
            return ErrorHandler.Result(
                type = if (adPlaying) 2 else 1,
                position = position
            )
        }

        findByErrorCode(error, 2)?.also { target ->
            (target.cause as? IllegalStateException)?.also { cause ->
                if (cause.message == STUCK_MESSAGE) {
                    return ErrorHandler.FACTORY.createType2(
                        position = position,
                        extras = mapOf("EI_EXTRA_REASON" to "PLAYBACK_STUCK_BUFFERING")
                    )
                }
            }
        }

        return null
    }

    companion object {
        const val STUCK_MESSAGE = "Playback stuck buffering and not loading"
    }
}
