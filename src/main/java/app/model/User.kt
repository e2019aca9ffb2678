/*
 * Holds a user's account data, with a blank sentinel and helpers that check membership, blankness
 * and the blacklist flag.
 */
package app.model

data class User(
    val userId: String,
    val email: String,
    val nickname: String,
    val accountId: String,
    val serviceUserId: String,
    val privileges: List<Privilege>,
    val isConfirmedNickname: Boolean,
    val enableCallNotification: Boolean,
    val blacklisted: Boolean
) {
    
    /**
     * True only when MEMBERSHIP appears in privileges; other entries do not count.
     */
    fun hasMembership(): Boolean = privileges.contains(Privilege.MEMBERSHIP)
    
    companion object {
        val EMPTY = User(
            userId = "",
            email = "",
            nickname = "",
            accountId = "",
            serviceUserId = "",
            privileges = emptyList(),
            isConfirmedNickname = false,
            enableCallNotification = false,
            blacklisted = false
        )
        
        // Uses data-class equality, so any user whose fields all match EMPTY counts as empty, not
        // just that instance.
        fun User.isEmpty(): Boolean = this == EMPTY

        fun isBlacklisted(user: User): Boolean = user.blacklisted
    }
}
