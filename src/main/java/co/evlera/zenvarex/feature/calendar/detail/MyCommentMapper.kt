/*
 * Maps a domain comment to its UI state via the toUiState extension.
 */
package co.evlera.zenvarex.feature.calendar.detail

import ff.CommentUiState
import ff.toUiState
import zd.Comment

internal class MyCommentMapper {
    suspend operator fun invoke(comment: Comment): CommentUiState {
        return comment.toUiState()
    }
}
