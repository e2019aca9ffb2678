/*
 * Wraps the comment, the current user's nickname and their profile image into one chat message,
 * then passes it to sendNewChatFor as a one-element list.
 */
package co.evlera.zenvarex.feature.live.calldetails

import chat.LiveChatMessageFactory
import common.Result
import model.Comment

/**
 * Adds the newly created comment to the chat as a message from the current user.
 */
internal class SendCommentSuspendLambda(
    private val viewModel: CallDetailsViewModel,
    private val result: Result<Comment>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The cast throws if result is not Success; SendCommentResultHandler only builds this
        // lambda in its Success branch.
        val comment = (result as Result.Success<Comment>).value
        val currentUser = viewModel._currentUserState.value
        // With no current user or a null nickname, the sender name falls back to an empty string.
        val nickname = currentUser?.nickname ?: ""
        val profileImage = viewModel._currentUserState.value?.profileImage
        viewModel.sendNewChatFor(
            listOf(
                LiveChatMessageFactory.create(
                    comment = comment,
                    senderName = nickname,
                    senderProfileImage = profileImage,
                ),
            ),
        )
    }
}
