/*
 * Copies a comment with its artist flag set by whether its id is in the artist set.
 */
package co.evlera.zenvarex.feature.calendar.detail

import ff.CommentUiState

internal class ArtistCommentLikeMapper(
    private val artists: Set<Long>,
    private val likes: Map<Long, Pair<Boolean, String?>>
) {
    suspend operator fun invoke(comment: CommentUiState): CommentUiState {
        val isArtist = comment.id in artists
        // Absent or false like entries keep the decorated id; a true entry with a null string sets
        // it to empty.
        val (_, decoratedCommentId) = likes[comment.id]
            ?.takeIf { it.first }
            ?: return comment.copy(isArtist = isArtist)

        return comment.copy(decoratedCommentId = decoratedCommentId ?: "", isArtist = isArtist)
    }
}
