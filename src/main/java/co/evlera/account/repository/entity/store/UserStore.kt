/*
 * Holds stored session fields, all nullable and defaulting to null; hasEvleraToken checks them,
 * and toEvleraToken wraps both tokens.
 */
package co.evlera.account.repository.entity.store

import co.evlera.account.external.model.EvleraToken

internal data class UserStore(
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val userId: String? = null,
    val serviceConnected: Boolean? = null
) {
    fun hasEvleraToken(): Boolean {
        // A null serviceConnected counts as disconnected, and an empty access token also fails the
        // check.
        return !accessToken.isNullOrEmpty() && serviceConnected == true
    }

    fun toEvleraToken() = EvleraToken(accessToken, refreshToken)
}
