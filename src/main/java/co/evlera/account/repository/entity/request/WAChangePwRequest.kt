/*
 * Password change body: e-mail, new password, OTP token and the other-logins flag.
 */
package co.evlera.account.repository.entity.request

data class WAChangePwRequest(
    val email: String,
    val password: String,
    val otpToken: String,
    val logoutOtherLogins: Boolean,
)
