/*
 * Carries required comment text and a nullable parentId that defaults to null, so callers may omit
 * it.
 */
package co.evlera.zenvarex.core.network.dto.request

data class CommentRequest(
    val parentId: Long? = null,
    val comment: String
)
