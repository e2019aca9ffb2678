/*
 * Carries one live chat message as an immutable data class whose private properties, including the
 * nullable content and the two flags, are read through explicit getters. Equality and copy use all
 * eight constructor values, and toString lists them in declaration order.
 */
package app.model

data class LiveChatMessage2(
    private val commentId: String,
    private val messageTime: Long,
    private val createGmt: Long,
    private val userName: String,
    private val content: String?,
    private val isArtist: Boolean,
    private val memberId: String,
    private val isHidden: Boolean,
) {

    fun getCommentId(): String {
        return commentId
    }

    fun getMessageTime(): Long {
        return messageTime
    }

    fun getCreateGmt(): Long {
        return createGmt
    }

    fun getUserName(): String {
        return userName
    }

    /**
     * Content is the only nullable value here, so a null passes through this getter unchanged and
     * appears as null in toString.
     */
    fun getContent(): String? {
        return content
    }

    fun isArtist(): Boolean {
        return isArtist
    }

    fun getMemberId(): String {
        return memberId
    }

    fun isHidden(): Boolean {
        return isHidden
    }

    override fun toString(): String {
        return "ZenvarexLiveChatMessage(" +
                "commentId=$commentId, " +
                "messageTime=$messageTime, " +
                "createGmt=$createGmt, " +
                "userName=$userName, " +
                "content=$content, " +
                "isArtist=$isArtist, " +
                "memberId=$memberId, " +
                "isHidden=$isHidden" +
                ")"
    }
}
