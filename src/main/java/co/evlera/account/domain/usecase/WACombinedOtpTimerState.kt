/*
 * Immutable snapshot of both countdowns in seconds; zero means idle or expired.
 */
package co.evlera.account.domain.usecase

data class WACombinedOtpTimerState(
    val resendTimeoutSec: Int = 0,
    val otpTimeoutSec: Int = 0
)
