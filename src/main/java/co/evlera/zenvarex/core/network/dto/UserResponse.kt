/*
 * Converts a user response to the domain User, throwing IllegalArgumentException on a null user id
 * and defaulting other fields to empty or false.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.Privilege
import app.model.User

/**
 * Privileges map one by one through Privilege.fromValue, and a null list becomes empty.
 */
internal fun UserResponse.toDomain() = User(
    userId = requireNotNull(userId),
    email = email.orEmpty(),
    nickname = nickname.orEmpty(),
    accountId = accountId.orEmpty(),
    serviceUserId = serviceUserId.orEmpty(),
    privileges = privileges?.map { Privilege.fromValue(value = it) } ?: emptyList(),
    isConfirmedNickname = isConfirmedNickname ?: false,
    enableCallNotification = enableCallNotification ?: false,
    blacklisted = blacklisted ?: false,
)
