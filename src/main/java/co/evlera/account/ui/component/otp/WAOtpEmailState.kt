/*
 * Models the email OTP steps as immutable states that the caller replaces as verification
 * advances.
 */
package co.evlera.account.ui.component.otp

sealed interface WAOtpEmailState {
    data class Unverified(
        val isEmailValid: Boolean = false,
        val isLoading: Boolean = false,
    ) : WAOtpEmailState

    data class Verifying(
        val email: String, // Submit
        val resendButtonEnabled: Boolean, // Resend Button
        val otpExpireDurationSec: Int, // Time
        val visibleErrorMessage: Boolean,
        val otpSessionId: String, // Resend, Submit
        val isLoading: Boolean = false,
    ) : WAOtpEmailState

    data class Verified(
        val email: String,
        val authCode: String,
    ) : WAOtpEmailState
}

/**
 * Checks only the subtype, so it returns true for any Verified whatever its email or authCode.
 */
internal fun WAOtpEmailState.isEmailVerified(): Boolean = this is WAOtpEmailState.Verified
