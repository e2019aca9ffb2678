/*
 * Wraps a nullable suggested nickname string that callers must null-check.
 */
package co.evlera.account.repository.entity.response

internal data class SuggestNicknameResponse(
    val nickname: String?,
)
