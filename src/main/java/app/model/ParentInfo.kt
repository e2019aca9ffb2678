/*
 * Pairs a parent's numeric id with a reply-to string, both immutable and non-null, and readable
 * only through the two getters.
 */
package app.model

data class ParentInfo(
    private val parentId: Long,
    private val replyTo: String,
){
    fun getParentId(): Long{
        return parentId
    }

    fun getReplyTo(): String{
        return replyTo
    }

    override fun toString(): String {
        return "ParentInfo(" +
                "parentId=$parentId, " +
                "replyTo=$replyTo" +
                ")"
    }
}
