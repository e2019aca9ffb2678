/*
 * Holds one comment on an event as an immutable record, with each constructor value readable only
 * through its getter because the properties are private. As a data class, it still compares and
 * copies all nine constructor values in equals, hashCode and copy, while toString is overridden
 * with a hand-built listing.
 */
package app.model

import java.util.Date

data class EventComment(
    private val commentId: Long,
    private val eventId: Long,
    private val userId: String,
    private val selectType: SelectType,
    private val comment: String,
    private val nickname: String,
    private val photoUrl: String,
    private val reportScore: Int,
    private val createdAt: Date?,
){
    fun getUserId(): String{
        return userId
    }

    fun getCommentId(): Long{
        return commentId
    }

    fun getEventId(): Long{
        return eventId
    }

    fun getSelectType(): SelectType{
        return selectType
    }

    fun getComment(): String{
        return comment
    }

    /**
     * Only this field is nullable, so a missing creation time comes back as null here and is
     * printed as null by toString.
     */
    fun getCreatedAt(): Date?{
        return createdAt
    }

    fun getNickname():String{
        return nickname
    }

    fun getPhotoUrl(): String{
        return photoUrl
    }

    fun getReportScore(): Int{
        return reportScore
    }

    override fun toString(): String {
        return "MyEventComment(" +
                "commentId=$commentId, " +
                "eventId=$eventId, " +
                "userId=$userId, " +
                "selectType=$selectType, " +
                "comment=$comment, " +
                "nickname=$nickname, " +
                "photoUrl=$photoUrl, " +
                "reportScore=$reportScore, " +
                "createdAt=$createdAt" +
                ")"
    }
}
