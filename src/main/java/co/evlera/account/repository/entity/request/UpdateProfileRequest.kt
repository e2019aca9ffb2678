/*
 * Holds an optional nickname; its hash is the nickname's string hash, or 0 when it is null.
 */
package co.evlera.account.repository.entity.request

data class UpdateProfileRequest(
    val nickname: String? = null,
) {

    override fun hashCode(): Int {
        var result = nickname.hashCode()
        if (nickname == null) result = 0

        return result
    }
}
