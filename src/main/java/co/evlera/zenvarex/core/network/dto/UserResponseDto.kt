package co.evlera.zenvarex.core.network.dto

/** The signed-in user as the server sends it (mapped by [toDomain] in UserResponse.kt). */
data class UserResponse(
    val userId: String?,
    val email: String?,
    val nickname: String?,
    val accountId: String?,
    val serviceUserId: String?,
    val privileges: List<String>?,
    val isConfirmedNickname: Boolean?,
    val enableCallNotification: Boolean?,
    val blacklisted: Boolean?,
)
