/*
 * Plain mutable holder for a user's id, email, nickname and service-connection flag.
 */
package co.evlera.account.external.model

public data class EvleraUser(
    var userId: String?,
    var email: String?,
    var nickname: String?,
    var serviceConnected: Boolean
)
