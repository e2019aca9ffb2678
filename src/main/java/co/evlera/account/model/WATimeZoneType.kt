/*
 * Serializable enum of five time-zone contexts, including a None constant.
 */
package co.evlera.account.model

import kotlinx.serialization.Serializable

@Serializable
enum class WATimeZoneType {
    SnsSignup,
    SnsSignupWithEmail,
    ServiceConnection,
    Signin,
    None
}
