/*
 * Maps an auth response to both tokens, throwing IllegalArgumentException when either token is
 * null.
 */
@file:JvmName("AuthResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.Auth as AuthTokens

fun AuthResponse.toDomain(): AuthTokens {
    return AuthTokens(
        accessToken = requireNotNull(accessToken),
        refreshToken = requireNotNull(refreshToken),
    )
}
