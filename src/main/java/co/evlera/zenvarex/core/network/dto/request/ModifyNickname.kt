/*
 * Wraps one nickname string in a data class with value equality.
 */
package co.evlera.zenvarex.core.network.dto.request

data class ModifyNickname(
    val nickname: String
)
